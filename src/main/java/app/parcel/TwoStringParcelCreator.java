/*
 * Rebuilds a TextPair2 from a Parcel in SafeParcel format. It reads tagged fields until the end
 * position given by the header, taking strings from ids 1 and 2 and skipping any other id. It then
 * checks that reading stopped exactly at the end.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;

public final class TwoStringParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int size = SafeParcelReader.validateObjectHeader(in);
        String str1 = null;
        String str2 = null;

        // Fields may come in any order, and a repeated id keeps the last value read.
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
                default:
                    SafeParcelReader.skipUnknownField(in, tag);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(in, size);
        // A string whose id was absent is passed as null.
        return new TextPair2(str1, str2);
    }

    @Override
    public final Object[] newArray(int size) {
        // newArray only allocates an array of null entries of the requested size, as
        // Parcelable.Creator requires.
        return new TextPair2[size];
    }
}
