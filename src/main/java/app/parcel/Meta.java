package app.parcel;

/** The message that MetaCodec encodes. */
public final class Meta {
}
