package tooYoung;

/** The message that FourEntryDescriptorRegistrarA encodes. */
public final class FourEntryMessageA {
}
