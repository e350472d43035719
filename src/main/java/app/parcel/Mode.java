package app.parcel;

/**
 * The mode a Draft or Record is in.
 */
public final class Mode {
}
