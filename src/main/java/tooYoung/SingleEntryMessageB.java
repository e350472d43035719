package tooYoung;

/** The message that SingleEntryDescriptorRegistrarB encodes. */
public final class SingleEntryMessageB {
}
