package tooYoung;

/** The message that WriterStep6 encodes. */
public final class Step6Message {
}
