/*
 * Declares a final class that has no fields or methods of its own.
 */
package app.parcel;

public final class Anchor {}
