/*
 * Empty final class with no fields, methods or state of its own.
 */
package app.parcel;

public final class FourthMarker {

}
