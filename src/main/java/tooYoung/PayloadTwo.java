package tooYoung;

/** The message that FieldCodecTwo encodes. */
public final class PayloadTwo {
}
