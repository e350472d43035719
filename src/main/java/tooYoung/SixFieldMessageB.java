package tooYoung;

/** The message that SixFieldCodecB encodes. */
public final class SixFieldMessageB {
}
