package app.parcel;

/** The message that SchemaWriterA encodes. */
public final class MarkerC {
}
