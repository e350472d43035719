package tooYoung;

/** The message that FieldRegistryFive encodes. */
public final class Record5 {
}
