/*
 * Declares an empty final class with no fields or methods.
 */
package app.parcel;

public final class EmptyHolder4 {
}
