package tooYoung;

/** The message that OneStepRegistrar encodes. */
public final class OneStepMessage {
}
