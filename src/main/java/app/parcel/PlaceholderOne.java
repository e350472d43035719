/*
 * Declares an empty final class that has no fields or methods.
 */
package app.parcel;

public final class PlaceholderOne {}
