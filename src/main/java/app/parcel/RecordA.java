package app.parcel;

/** The message that WriteStubA encodes. */
public final class RecordA {
}
