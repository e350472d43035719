/*
 * Declares a final class with no declared fields or methods.
 */
package app.parcel;

public final class Lane {}
