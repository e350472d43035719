package app.parcel;

/** The message that PageCodec encodes. */
public final class Page {
}
