package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ItemEntry[] value11 = null;TagBundle[] value12 = null;int i = SafeParcelReader.validateObjectHeader(parcel);IdLabel[] points = null;ItemHeader header = null;String k = null;String n2 = null;String[] strings = null;
        while (parcel.dataPosition() < i) {
            int i3 = parcel.readInt();
            switch ((char) i3) {
                case '\u0002':
                    header = SafeParcelReader.createParcelable(parcel, i3, ItemHeader.CREATOR);
                    break;
                case '\u0003':
                    k = SafeParcelReader.createString(parcel, i3);
                    break;
                case '\u0004':
                    n2 = SafeParcelReader.createString(parcel, i3);
                    break;
                case '\u0005':
                    points = SafeParcelReader.createTypedArray(parcel, i3, IdLabel.CREATOR);
                    break;
                case '\u0006':
                    value11 = SafeParcelReader.createTypedArray(parcel, i3, ItemEntry.CREATOR);
                    break;
                case '\u0007':
                    strings = SafeParcelReader.createStringArray(parcel, i3);
                    break;
                case '\b':
                    value12 = SafeParcelReader.createTypedArray(parcel, i3, TagBundle.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, i3);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new ItemList(header, k, n2, points, value11, strings, value12);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ItemList[i];
    }
}
