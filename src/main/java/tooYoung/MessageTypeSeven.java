package tooYoung;

/** The message that MessageWriterSeven encodes. */
public final class MessageTypeSeven {
}
