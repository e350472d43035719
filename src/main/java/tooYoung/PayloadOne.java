package tooYoung;

/** The message that FieldCodecOne encodes. */
public final class PayloadOne {
}
