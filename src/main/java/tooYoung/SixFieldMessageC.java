package tooYoung;

/** The message that SixFieldCodecC encodes. */
public final class SixFieldMessageC {
}
