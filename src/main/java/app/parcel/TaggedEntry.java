package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelkit.ParcelableBase;
import app.parcelkit.Writer;

public final class TaggedEntry extends ParcelableBase {
    public String title;
    public String subtitle;
    public int count;

    public static final Parcelable.Creator<TaggedEntry> CREATOR = new TaggedEntryCreator();

    /**
     * Leaves title and subtitle null and count at 0.
     */
    public TaggedEntry() {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = Writer.beginObject(20293, out);
        // Ids run 2 to 4 with no field 1; title, subtitle and count keep these ids.
        Writer.writeString(out, 2, this.title);
        Writer.writeString(out, 3, this.subtitle);
        Writer.writeInt(out, 4, this.count);
        Writer.finishObject(start, out);
    }

    public TaggedEntry(String title, String subtitle, int count) {
        this.title = title;
        this.subtitle = subtitle;
        this.count = count;
    }
}
