package tooYoung;

/** The message that FieldRegistryFour encodes. */
public final class Record4 {
}
