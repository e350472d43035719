/*
 * Decodes an IntFlags from a SafeParcel stream. Each loop step reads one field header, stores the
 * value for ids 1 to 8 in a local and skips anything else. All eight locals then go to the
 * constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class IntFlagsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Each local keeps its default of 0, false or null when its field is absent from the
        // parcel.
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        boolean z = false;
        String str = null;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            // If a field id repeats, the later value overwrites the earlier one.
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    i2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    i3 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 4:
                    i4 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 5:
                    i5 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 6:
                    i6 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 7:
                    z = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 8:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Skipping unknown ids by their size lets parcels written with extra fields
                    // still decode.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if the read position ended anywhere other than the object end returned by the
        // header check.
        SafeParcelReader.ensureAtEnd(parcel, readHeader);
        return new IntFlags(i, i2, i3, i4, i5, i6, z, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntFlags[i];
    }
}
