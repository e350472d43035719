/*
 * Rebuilds a TypedLabel from its safe-parcel form. Field headers are read up to the end the object
 * header gives: id 1 fills rank, id 2 fills label, and other ids are skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that TypedLabel.writeToParcel writes, by id; unknown ids are skipped. */
public final class TypedLabelCreator implements Parcelable.Creator<TypedLabel> {

    @Override
    public TypedLabel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Without id 1 the rank stays 0; without id 2 the label stays null.
        int rank = 0;
        String label = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    rank = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the reads stopped short of or past the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TypedLabel(rank, label);
    }

    @Override
    public TypedLabel[] newArray(int size) {
        return new TypedLabel[size];
    }
}
