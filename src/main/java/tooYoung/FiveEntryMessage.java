package tooYoung;

/** The message that FiveEntryDescriptorRegistrar encodes. */
public final class FiveEntryMessage {
}
