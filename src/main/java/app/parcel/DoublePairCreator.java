package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Rebuilds a DoublePair from ids 2 and 3. Id 1 and unknown ids are skipped.
 */
public final class DoublePairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Absent ids leave 0.0, which cannot be told apart from a written zero.
        double d = 0.0d;
        double d2 = 0.0d;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 2) {
                d = ParcelReader.readDouble(parcel, readInt);
            } else if (c != 3) {
                ParcelReader.skipUnknownField(parcel, readInt);
            } else {
                d2 = ParcelReader.readDouble(parcel, readInt);
            }
        }
        ParcelReader.finishHeader(parcel, readHeader);
        return new DoublePair(d, d2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DoublePair[i];
    }
}
