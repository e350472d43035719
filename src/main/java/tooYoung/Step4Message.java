package tooYoung;

/** The message that WriterStep4 encodes. */
public final class Step4Message {
}
