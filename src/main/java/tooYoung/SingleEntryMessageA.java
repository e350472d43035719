package tooYoung;

/** The message that SingleEntryDescriptorRegistrarA encodes. */
public final class SingleEntryMessageA {
}
