package app.parcel;

/**
 * A setting of values of type T that is on or off, as ItemListHolder keeps it.
 */
public final class OnOff<T> {
}
