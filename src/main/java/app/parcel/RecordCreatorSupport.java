/*
 * Builds an IdLabel from one SafeParcelable object: the int under id 2 becomes the code and the
 * string under id 3 the label, with other ids skipped by length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that IdLabel.writeToParcel writes, by id; unknown ids are skipped. */
public final class RecordCreatorSupport implements Parcelable.Creator<IdLabel> {

    @Override
    public IdLabel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stand when an id is absent, so a parcel carrying only id 3 yields an
        // IdLabel with code 0 and that label.
        int code = 0;
        String label = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IdLabel(code, label);
    }

    @Override
    public IdLabel[] newArray(int size) {
        return new IdLabel[size];
    }
}
