/*
 * Holds final copies of a Draft's five field references and defines value equality over them. The
 * constructor copies each reference. equals compares the fields pairwise with the null-safe
 * Objects.equal. hashCode hashes the same fields, so the two methods stay consistent.
 */
package app.parcel;

import com.google.android.gms.common.internal.Objects;
import java.util.Arrays;

public final class Record {
    public final ItemListHolder items;
    public final Boolean entries;
    public final Mode mode;
    public final SharedRef<Payload> enabled;
    public final SharedRef<HeaderEntry> header;

    /**
     * Only references are copied: reassigning a Draft field later leaves this record unchanged,
     * but changes to a shared object show through both. A null draft throws NullPointerException.
     */
    public Record(Draft draft) {
        items = draft.items;
        entries = draft.entries;
        mode = draft.mode;
        enabled = draft.enabled;
        header = draft.header;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        // instanceof is false for null, so null and foreign types return false here. Since Record
        // is final, no subclass can break symmetry.
        if (!(obj instanceof Record)) {
            return false;
        }

        Record other = ((Record) obj);
        return
                Objects.equal(
                        this.items,
                        other.items) &&
                Objects.equal(
                        null,
                        null) &&
                Objects.equal(
                        this.entries,
                        other.entries) &&
                Objects.equal(
                        null,
                        null) &&
                Objects.equal(
                        this.mode,
                        other.mode) &&
                Objects.equal(
                        this.enabled,
                        other.enabled) &&
                Objects.equal(
                        this.header,
                        other.header);
    }

    @Override
    public final int hashCode() {
        Object[] values = {
                this.items,
                null,
                this.entries,
                null,
                this.mode,
                this.enabled,
                this.header
        };

        // Arrays.hashCode folds the slots in order, so two records that are equal under equals get
        // the same hash.
        return Arrays.hashCode(values);
    }
}
