/*
 * Declares a final class with no declared fields, constructors or methods.
 */
package app.parcel;

public final class Bounds {}
