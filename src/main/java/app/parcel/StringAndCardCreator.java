/*
 * Decodes a StringAndCard from a SafeParcel stream. Ids 1 to 5 are strings, ids 6 and 7 are nested
 * IntFlags objects decoded through IntFlags.CREATOR, and other ids are skipped. Once the whole
 * object has been consumed, the seven locals go to the constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class StringAndCardCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeader = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        // Both nested values stay null when their field is missing.
        IntFlags intFlags = null;
        IntFlags intFlags2 = null;
        while (parcel.dataPosition() < readHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    str5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    // The nested object carries its own size, so the outer loop resumes right
                    // after it.
                    intFlags = SafeParcelReader.createParcelable(parcel, readInt, IntFlags.CREATOR);
                    break;
                case 7:
                    intFlags2 = SafeParcelReader.createParcelable(parcel, readInt, IntFlags.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, which keeps the loop aligned
                    // on the next header.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, readHeader);
        return new StringAndCard(str, str2, str3, str4, str5, intFlags, intFlags2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringAndCard[i];
    }
}
