package tooYoung;

/** The message that ThreeFieldCodecA encodes. */
public final class ThreeFieldMessageA {
}
