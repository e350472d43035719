package app.parcel;

/** The message that SchemaWriter encodes. */
public final class Payload {
}
