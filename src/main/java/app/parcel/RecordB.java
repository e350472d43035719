package app.parcel;

/** The message that WriteStubB encodes. */
public final class RecordB {
}
