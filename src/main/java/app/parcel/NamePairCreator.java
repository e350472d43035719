/*
 * Reads one SafeParcelable object into a NamePair, taking the string under id 2 as the primary
 * name and id 3 as the secondary name; id 1 has no case and is skipped like any other unknown id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that NamePair.writeToParcel writes, by id; unknown ids are skipped. */
public final class NamePairCreator implements Parcelable.Creator<NamePair> {

    @Override
    public NamePair createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String primaryName = null;
        String secondaryName = null;
        // Loops over field headers up to the end position from validateObjectHeader; a name whose
        // id never appears stays null, and a repeated id keeps the last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    primaryName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    secondaryName = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NamePair(primaryName, secondaryName);
    }

    @Override
    public NamePair[] newArray(int size) {
        return new NamePair[size];
    }
}
