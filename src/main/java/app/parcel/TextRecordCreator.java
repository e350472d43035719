package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.SafeParcelHelper;

public final class TextRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelHelper.readHeader(parcel);RecordPart n = null;RecordPart c = null;String str = null;String n2 = null;String k = null;String p = null;String i9 = null;
        while (parcel.dataPosition() < i) {
            int fieldHeader = parcel.readInt();
            switch ((char) fieldHeader) {
                case '\u0002':
                    i9 = SafeParcelHelper.readStringField(parcel, fieldHeader);
                    break;
                case '\u0003':
                    p = SafeParcelHelper.readStringField(parcel, fieldHeader);
                    break;
                case '\u0004':
                    k = SafeParcelHelper.readStringField(parcel, fieldHeader);
                    break;
                case '\u0005':
                    n2 = SafeParcelHelper.readStringField(parcel, fieldHeader);
                    break;
                case '\u0006':
                    str = SafeParcelHelper.readStringField(parcel, fieldHeader);
                    break;
                case '\u0007':
                    c = SafeParcelHelper.readParcelableField(parcel, fieldHeader, RecordPart.CREATOR);
                    break;
                case '\b':
                    n = SafeParcelHelper.readParcelableField(parcel, fieldHeader, RecordPart.CREATOR);
                    break;
                default:
                    SafeParcelHelper.skipField(parcel, fieldHeader);
                    break;
            }
        }
        SafeParcelHelper.finishHeader(parcel, i);
        return new ParcelRecord(i9, p, k, n2, str, c, n);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelRecord[i];
    }
}
