/*
 * Rebuilds a TaggedStringsParcel from a Parcel in SafeParcel format. validateObjectHeader gives
 * the end position, and tagged fields are read until that point: strings come from ids 1 and 2, an
 * int from id 3, and any other id is skipped. A field missing from the parcel stays null or 0. The
 * constructor takes the values in the order str1, str2, num.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;

public final class TaggedStringsParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = SafeParcelReader.validateObjectHeader(in);
        String str1 = null;
        int num = 0;
        String str2 = null;

        // Fields may come in any order, and a repeated id overwrites the earlier value.
        while (in.dataPosition() < size) {
            int tag = in.readInt();
            // the low 16 bits of the tag hold the field id
            switch ((char) tag) {
                case 1:
                    str1 = SafeParcelReader.createString(in, tag);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(in, tag);
                    break;
                case 3:
                    num = SafeParcelReader.readInt(in, tag);
                    break;
                default:
                    // Skipping moves the position past an unknown field's payload. Without it, the
                    // next readInt would read field data as a tag.
                    SafeParcelReader.skipUnknownField(in, tag);
                    break;
            }
        }

        // ensureAtEnd throws if reading stopped at a position other than the end the header
        // declared.
        SafeParcelReader.ensureAtEnd(in, size);
        return new TaggedStringsParcel(str1, str2, num);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TaggedStringsParcel[size];
    }
}
