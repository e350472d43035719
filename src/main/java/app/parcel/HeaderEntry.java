package app.parcel;

/**
 * The header a Draft or Record refers to.
 */
public final class HeaderEntry {
}
