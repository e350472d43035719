package app.parcel;

/** The message that KeyCodec encodes. */
public final class Key {
}
