package tooYoung;

/** The message that FieldRegistryOne encodes. */
public final class Record1 {
}
