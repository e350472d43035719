/*
 * Declares a final class with no fields, constructors or methods declared.
 */
package app.parcel;

public final class Padding {}
