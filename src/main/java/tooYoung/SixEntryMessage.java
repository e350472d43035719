package tooYoung;

/** The message that SixEntryDescriptorRegistrar encodes. */
public final class SixEntryMessage {
}
