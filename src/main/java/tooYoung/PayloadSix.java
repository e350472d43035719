package tooYoung;

/** The message that FieldCodecSix encodes. */
public final class PayloadSix {
}
