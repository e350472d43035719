package app.parcel;

/**
 * The hint a Snapshot carries.
 */
public final class Hint {
}
