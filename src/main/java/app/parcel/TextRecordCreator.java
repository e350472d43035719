package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class TextRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);IntFlags n = null;IntFlags c = null;String str = null;String n2 = null;String k = null;String p = null;String i9 = null;
        while (parcel.dataPosition() < i) {
            int fieldHeader = parcel.readInt();
            switch ((char) fieldHeader) {
                case '\u0002':
                    i9 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case '\u0003':
                    p = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case '\u0004':
                    k = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case '\u0005':
                    n2 = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case '\u0006':
                    str = SafeParcelReader.createString(parcel, fieldHeader);
                    break;
                case '\u0007':
                    c = SafeParcelReader.createParcelable(parcel, fieldHeader, IntFlags.CREATOR);
                    break;
                case '\b':
                    n = SafeParcelReader.createParcelable(parcel, fieldHeader, IntFlags.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new ParcelRecord(i9, p, k, n2, str, c, n);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelRecord[i];
    }
}
