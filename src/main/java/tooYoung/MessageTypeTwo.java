package tooYoung;

/** The message that MessageWriterTwo encodes. */
public final class MessageTypeTwo {
}
