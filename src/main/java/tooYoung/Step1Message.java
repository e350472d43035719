package tooYoung;

/** The message that WriterStep1 encodes. */
public final class Step1Message {
}
