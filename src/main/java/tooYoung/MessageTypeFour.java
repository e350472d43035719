package tooYoung;

/** The message that MessageWriterFour encodes. */
public final class MessageTypeFour {
}
