package tooYoung;

/** The message that MessageWriterSix encodes. */
public final class MessageTypeSix {
}
