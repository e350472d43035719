package tooYoung;

/** The message that MessageWriterFive encodes. */
public final class MessageTypeFive {
}
