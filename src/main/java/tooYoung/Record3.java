package tooYoung;

/** The message that FieldRegistryThree encodes. */
public final class Record3 {
}
