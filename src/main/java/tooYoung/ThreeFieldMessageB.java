package tooYoung;

/** The message that ThreeFieldCodecB encodes. */
public final class ThreeFieldMessageB {
}
