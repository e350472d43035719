package tooYoung;

/** The message that TwoEntryDescriptorRegistrarB encodes. */
public final class TwoEntryMessageB {
}
