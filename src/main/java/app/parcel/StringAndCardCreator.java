package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.safeparcel.ParcelReader;

/**
 * Rebuilds a StringAndCard. Ids 1 to 5 are strings and ids 6 and 7 are nested IntFlags.
 */
public final class StringAndCardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        // An absent id 6 or 7 leaves that IntFlags null, so consumers must handle null.
        IntFlags intFlags = null;
        IntFlags intFlags2 = null;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            // The low 16 bits give the id. A repeated id keeps its last value.
            switch ((char) readInt) {
                case 1:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 2:
                    str2 = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    str3 = ParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    str4 = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    str5 = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    // Nested objects are read with IntFlags.CREATOR, so both follow
                    // IntFlagsCreator's id layout.
                    intFlags = ParcelReader.readParcelable(parcel, readInt, IntFlags.CREATOR);
                    break;
                case 7:
                    intFlags2 = ParcelReader.readParcelable(parcel, readInt, IntFlags.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped so that extra fields do not break reading.
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        ParcelReader.finishHeader(parcel, readHeader);
        return new StringAndCard(str, str2, str3, str4, str5, intFlags, intFlags2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringAndCard[i];
    }
}
