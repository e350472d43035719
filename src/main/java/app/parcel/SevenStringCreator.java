/*
 * Rebuilds a SevenStringParcel from one SafeParcelable object by reading field headers until the
 * object's end, storing the string under each id 1 to 7 in the matching local, and calling the
 * constructor with them in id order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that SevenStringParcel.writeToParcel writes, by id; unknown ids are skipped. */
public final class SevenStringCreator implements Parcelable.Creator<SevenStringParcel> {

    @Override
    public SevenStringParcel createFromParcel(Parcel parcel) {
        // Checks the header and returns the position where this object's fields end; reading stops
        // there, leaving any later parcel data untouched.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstValue = null;
        String secondValue = null;
        String thirdValue = null;
        String fourthValue = null;
        String fifthValue = null;
        String sixthValue = null;
        String seventhValue = null;
        // Each id has its own local, so an id absent from the parcel leaves that value null and a
        // repeated id keeps the last string read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    secondValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    thirdValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    fourthValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    fifthValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    sixthValue = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    seventhValue = SafeParcelReader.createString(parcel, header);
                    break;
                // Ids outside 1 to 7 are skipped by their stored length, so parcels with extra
                // fields still load.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws a parse exception if reading overran end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SevenStringParcel(firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue, seventhValue);
    }

    @Override
    public SevenStringParcel[] newArray(int size) {
        return new SevenStringParcel[size];
    }
}
