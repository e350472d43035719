package tooYoung;

/** The message that WriterStep7 encodes. */
public final class Step7Message {
}
