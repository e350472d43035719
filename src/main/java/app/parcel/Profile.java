package app.parcel;

/** The message that ProfileCodec encodes. */
public final class Profile {
}
