package app.parcel;

/** The message that ImageCodec encodes. */
public final class Image {
}
