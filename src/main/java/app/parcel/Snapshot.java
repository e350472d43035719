/*
 * Copies owner, count and hint from a SnapshotBuilder, casting owner to Record and hint to Hint.
 */
package app.parcel;

public final class Snapshot {
    public final Record owner;
    public final Integer count;
    public final Hint hint;

    public Snapshot(SnapshotBuilder builder) {
        this.owner = (Record) builder.owner;
        this.count = builder.count;
        this.hint = (Hint) builder.hint;
    }
}
