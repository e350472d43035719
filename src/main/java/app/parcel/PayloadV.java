package app.parcel;

/** The message that StubSerializerFive encodes. */
public final class PayloadV {
}
