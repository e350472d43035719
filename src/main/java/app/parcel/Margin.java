/*
 * Declares a final class that has no declared members.
 */
package app.parcel;

public final class Margin {}
