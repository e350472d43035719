/*
 * Holds a title, subtitle and count, all mutable, and writes them as safe-parcel fields 2, 3 and
 * 4, leaving id 1 unused.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;


public final class TaggedEntry extends AbstractSafeParcelable {
    public String title;
    public String subtitle;
    public int count;

    public static final Parcelable.Creator<TaggedEntry> CREATOR = new TaggedEntryCreator();

    public TaggedEntry() {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 2, this.title, false);
        SafeParcelWriter.writeString(out, 3, this.subtitle, false);
        // The int field is always written, even when count is 0, whereas a null title or subtitle
        // is left out of the stream.
        SafeParcelWriter.writeInt(out, 4, this.count);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    public TaggedEntry(String title, String subtitle, int count) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
    }
}
