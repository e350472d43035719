/*
 * Mutable holder of five public fields that Record's constructor reads.
 */
package app.parcel;

public final class Draft {
    public SharedRef<HeaderEntry> header;
    public SharedRef<Payload> enabled;
    public Mode mode;
    public Boolean entries;
    public ItemListHolder items;
}
