package tooYoung;

/** The message that FieldCodecFive encodes. */
public final class PayloadFive {
}
