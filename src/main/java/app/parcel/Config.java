package app.parcel;

/** The message that SchemaWriterB encodes. */
public final class Config {
}
