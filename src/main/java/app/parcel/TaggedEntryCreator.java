/*
 * Rebuilds a TaggedEntry from its safe-parcel form. After the object header fixes the end
 * position, each field header is read and its id picks title (2), subtitle (3) or count (4); any
 * other id is skipped. The entry is built once the end is reached, so fields may arrive in any
 * order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that TaggedEntry.writeToParcel writes, by id; unknown ids are skipped. */
public final class TaggedEntryCreator implements Parcelable.Creator<TaggedEntry> {

    @Override
    public TaggedEntry createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent fields stay null for the two strings and 0 for count.
        String title = null;
        String subtitle = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    title = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    subtitle = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws when the read position is not exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TaggedEntry(title, subtitle, count);
    }

    @Override
    public TaggedEntry[] newArray(int size) {
        return new TaggedEntry[size];
    }
}
