/*
 * Rebuilds a DoublePair from a SafeParcel-encoded Parcel. It reads field headers up to the
 * object's end, keeps fields 2 and 3 as the two doubles and skips any other field.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class DoublePairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = SafeParcelReader.validateObjectHeader(parcel);
        double d = 0.0d;
        double d2 = 0.0d;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id, so a header of 0x00080002 selects
            // field 2. Absent fields stay 0.0.
            char c = (char) readInt;
            if (c == 2) {
                d = SafeParcelReader.readDouble(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                d2 = SafeParcelReader.readDouble(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, readHeader);
        return new DoublePair(d, d2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new DoublePair[i];
    }
}
