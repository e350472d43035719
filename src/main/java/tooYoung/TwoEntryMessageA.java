package tooYoung;

/** The message that TwoEntryDescriptorRegistrarA encodes. */
public final class TwoEntryMessageA {
}
