package tooYoung;

/** The message that WriterStep5 encodes. */
public final class Step5Message {
}
