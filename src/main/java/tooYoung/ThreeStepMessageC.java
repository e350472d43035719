package tooYoung;

/** The message that ThreeStepRegistrarC encodes. */
public final class ThreeStepMessageC {
}
