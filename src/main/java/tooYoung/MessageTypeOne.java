package tooYoung;

/** The message that MessageWriterOne encodes. */
public final class MessageTypeOne {
}
