package tooYoung;

/** The message that FieldRegistryOneB encodes. */
public final class Record1B {
}
