/*
 * Rebuilds a PairDoubleParcel from SafeParcel data, reading field 1 as the start value and field 2
 * as the end value.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;

public final class RangeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Returns the offset where this object's data ends, which bounds the loop below.
        int size = SafeParcelReader.validateObjectHeader(source);
        double start = 0.0;
        double end = 0.0;

        while (source.dataPosition() < size) {
            int slotCode = source.readInt();
            // Casting to char keeps only the low 16 bits, so a header of 0x00080002 yields id 2.
            char tag = (char) slotCode;
            switch (tag) {
                case '\1':
                    start = SafeParcelReader.readDouble(source, slotCode);
                    break;
                case '\2':
                    end = SafeParcelReader.readDouble(source, slotCode);
                    break;
                default:
                    // Unknown ids are skipped, and a field that never appears keeps its 0.0
                    // default.
                    SafeParcelReader.skipUnknownField(source, slotCode);
            }
        }

        SafeParcelReader.ensureAtEnd(source, size);
        return new PairDoubleParcel(start, end);
    }

    @Override
    public Object[] newArray(int size) {
        return new PairDoubleParcel[size];
    }
}
