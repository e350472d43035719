package tooYoung;

/** The message that ThreeStepRegistrar encodes. */
public final class ThreeStepMessage {
}
