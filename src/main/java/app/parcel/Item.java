package app.parcel;

/** The message that SchemaWriterC encodes. */
public final class Item {
}
