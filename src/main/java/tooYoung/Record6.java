package tooYoung;

/** The message that FieldRegistrySix encodes. */
public final class Record6 {
}
