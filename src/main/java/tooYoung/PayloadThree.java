package tooYoung;

/** The message that FieldCodecThree encodes. */
public final class PayloadThree {
}
