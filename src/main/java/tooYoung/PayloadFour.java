package tooYoung;

/** The message that FieldCodecFour encodes. */
public final class PayloadFour {
}
