package app.parcel;

/**
 * A shared reference to a value of type T, as a Draft and its Record hold them.
 */
public final class SharedRef<T> {
}
