package tooYoung;

/** The message that FieldRegistryFourB encodes. */
public final class Record4B {
}
