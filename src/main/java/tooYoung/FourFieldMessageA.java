package tooYoung;

/** The message that FourFieldCodecA encodes. */
public final class FourFieldMessageA {
}
