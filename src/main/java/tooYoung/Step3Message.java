package tooYoung;

/** The message that WriterStep3 encodes. */
public final class Step3Message {
}
