package tooYoung;

/** The message that WriterStep2 encodes. */
public final class Step2Message {
}
