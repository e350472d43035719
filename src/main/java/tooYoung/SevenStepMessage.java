package tooYoung;

/** The message that SevenStepRegistrar encodes. */
public final class SevenStepMessage {
}
