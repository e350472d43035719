package tooYoung;

/** The message that FourEntryDescriptorRegistrarB encodes. */
public final class FourEntryMessageB {
}
