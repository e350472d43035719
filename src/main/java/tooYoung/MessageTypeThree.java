package tooYoung;

/** The message that MessageWriterThree encodes. */
public final class MessageTypeThree {
}
