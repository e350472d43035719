/*
 * Declares a final class with no declared members at all.
 */
package app.parcel;

public final class Cursor2 {}
