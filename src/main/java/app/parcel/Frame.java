/*
 * Declares a final class with no fields or methods of its own.
 */
package app.parcel;

public final class Frame {}
