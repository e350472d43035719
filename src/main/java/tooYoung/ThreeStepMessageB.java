package tooYoung;

/** The message that ThreeStepRegistrarB encodes. */
public final class ThreeStepMessageB {
}
