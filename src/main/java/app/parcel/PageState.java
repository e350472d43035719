package app.parcel;

/** The message that PageStateCodec encodes. */
public final class PageState {
}
