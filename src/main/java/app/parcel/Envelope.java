package app.parcel;

/** The message that SingletonHandler encodes. */
public final class Envelope {
}
