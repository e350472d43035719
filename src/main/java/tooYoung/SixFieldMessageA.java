package tooYoung;

/** The message that SixFieldCodecA encodes. */
public final class SixFieldMessageA {
}
