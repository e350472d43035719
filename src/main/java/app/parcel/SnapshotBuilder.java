package app.parcel;

/**
 * Mutable staging holder a Snapshot is built from; owner should be a Record and hint a Hint.
 */
public final class SnapshotBuilder {
    public Object owner;
    public Integer count;
    public Object hint;
}
