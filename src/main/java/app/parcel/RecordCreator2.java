package app.parcel;

import android.graphics.Point;
import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class RecordCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);int k = 0;int p = 0;String n = null;String c = null;byte[] bytes = null;Point[] value2 = null;IndexedStringsParcel indexedStrings = null;AttributeParcel p5 = null;TypedLabel value = null;ConfigParcel value8 = null;KeyValue value9 = null;ExtraParcel value10 = null;DetailParcel value11 = null;MultiStringParcel multiStrings = null;SummaryParcel summary = null;
        while (parcel.dataPosition() < i) {
            int i2 = parcel.readInt();
            switch ((char) i2) {
                case '\u0001':
                    k = SafeParcelReader.readInt(parcel, i2);
                    break;
                case '\u0002':
                    n = SafeParcelReader.createString(parcel, i2);
                    break;
                case '\u0003':
                    c = SafeParcelReader.createString(parcel, i2);
                    break;
                case '\u0004':
                    bytes = SafeParcelReader.createByteArray(parcel, i2);
                    break;
                case '\u0005':
                    value2 = SafeParcelReader.createTypedArray(parcel, i2, Point.CREATOR);
                    break;
                case '\u0006':
                    p = SafeParcelReader.readInt(parcel, i2);
                    break;
                case '\u0007':
                    indexedStrings = SafeParcelReader.createParcelable(parcel, i2, IndexedStringsParcel.CREATOR);
                    break;
                case '\b':
                    p5 = SafeParcelReader.createParcelable(parcel, i2, AttributeParcel.CREATOR);
                    break;
                case '\t':
                    value = SafeParcelReader.createParcelable(parcel, i2, TypedLabel.CREATOR);
                    break;
                case '\n':
                    value8 = SafeParcelReader.createParcelable(parcel, i2, ConfigParcel.CREATOR);
                    break;
                case '\u000b':
                    value9 = SafeParcelReader.createParcelable(parcel, i2, KeyValue.CREATOR);
                    break;
                case '\f':
                    value10 = SafeParcelReader.createParcelable(parcel, i2, ExtraParcel.CREATOR);
                    break;
                case '\r':
                    value11 = SafeParcelReader.createParcelable(parcel, i2, DetailParcel.CREATOR);
                    break;
                case '\u000e':
                    multiStrings = SafeParcelReader.createParcelable(parcel, i2, MultiStringParcel.CREATOR);
                    break;
                case '\u000f':
                    summary = SafeParcelReader.createParcelable(parcel, i2, SummaryParcel.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, i2);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new RecordParcel(k, n, c, bytes, value2, p, indexedStrings, p5, value, value8, value9, value10, value11, multiStrings, summary);
    }

    @Override
    public final Object[] newArray(int i) {
        return new RecordParcel[i];
    }
}
