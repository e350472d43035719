/*
 * Rebuilds an IndexedStringsParcel from SafeParcel data. Field 1 is read as an int and fields 2 to
 * 4 as strings, and all four are passed to the constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;

public final class RecordCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The returned end offset stops the loop once this object's fields are consumed, even if
        // more data follows in the parcel.
        int size = SafeParcelReader.validateObjectHeader(source);
        int fieldId = 0;
        String stringValue = null;
        String priority2 = null;
        String priority3 = null;

        while (source.dataPosition() < size) {
            int marker = source.readInt();
            // The char cast keeps only the low 16 bits of the header, which is where the field id
            // sits.
            switch ((char) marker) {
                case 1:
                    fieldId = SafeParcelReader.readInt(source, marker);
                    break;
                case 2:
                    stringValue = SafeParcelReader.createString(source, marker);
                    break;
                case 3:
                    priority2 = SafeParcelReader.createString(source, marker);
                    break;
                case 4:
                    priority3 = SafeParcelReader.createString(source, marker);
                    break;
                default:
                    // Unknown ids are skipped, and absent fields stay 0 or null.
                    SafeParcelReader.skipUnknownField(source, marker);
            }
        }

        SafeParcelReader.ensureAtEnd(source, size);
        return new IndexedStringsParcel(fieldId, stringValue, priority2, priority3);
    }

    @Override
    public Object[] newArray(int size) {
        return new IndexedStringsParcel[size];
    }
}
