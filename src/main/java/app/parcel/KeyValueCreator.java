/*
 * Rebuilds a KeyValue by walking the field headers of one SafeParcelable object, taking the string
 * under id 1 as the key and the string under id 2 as the value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that KeyValue.writeToParcel writes, by id; unknown ids are skipped. */
public final class KeyValueCreator implements Parcelable.Creator<KeyValue> {

    @Override
    public KeyValue createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String key = null;
        String value = null;
        // The loop runs to the end position from validateObjectHeader; an id missing from the
        // parcel leaves its variable null, and a repeated id keeps the last value read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    key = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    value = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws a parse exception if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new KeyValue(key, value);
    }

    @Override
    public KeyValue[] newArray(int size) {
        return new KeyValue[size];
    }
}
