package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Rebuilds a MixedFields from ids 2 (int) and 3 to 5 (strings). Id 1 is not read.
 */
public final class MixedFieldsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Absent ids leave 0 or null.
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                i = ParcelReader.readInt(parcel, readInt);
            } else if (c == 3) {
                str = ParcelReader.readString(parcel, readInt);
            } else if (c == 4) {
                str2 = ParcelReader.readString(parcel, readInt);
            } else if (c != 5) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str3 = ParcelReader.readString(parcel, readInt);
            }
        }
        ParcelReader.finishHeader(parcel, readHeader);
        return new MixedFields(i, str, str2, str3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MixedFields[i];
    }
}
