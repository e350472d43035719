/*
 * Rebuilds a TextPair from its safe-parcel form. Field headers are read until the end position
 * given by the object header: id 2 fills key, id 3 fills value, and every other id is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that TextPair.writeToParcel writes, by id; unknown ids are skipped. */
public final class TextPairCreator implements Parcelable.Creator<TextPair> {

    @Override
    public TextPair createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Either string stays null when its id never appears; a repeated id keeps the last value
        // read.
        String key = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    key = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    value = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading ended exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextPair(key, value);
    }

    @Override
    public TextPair[] newArray(int size) {
        return new TextPair[size];
    }
}
