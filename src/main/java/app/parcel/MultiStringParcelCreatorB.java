/*
 * Rebuilds a MultiStringParcel from one SafeParcelable object: it reads headers until the object's
 * end, stores the string under each id from 1 to 14 in the matching local, and passes the fourteen
 * locals to the constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that MultiStringParcel.writeToParcel writes, by id; unknown ids are skipped. */
public final class MultiStringParcelCreatorB implements Parcelable.Creator<MultiStringParcel> {

    @Override
    public MultiStringParcel createFromParcel(Parcel parcel) {
        // validateObjectHeader checks the object header and returns the position where this
        // object's data ends; the loop stops there, so any parcel data after the object is left
        // for the caller.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String first = null;
        String second = null;
        String third = null;
        String fourth = null;
        String fifth = null;
        String sixth = null;
        String seventh = null;
        String eighth = null;
        String ninth = null;
        String tenth = null;
        String eleventh = null;
        String twelfth = null;
        String thirteenth = null;
        String fourteenth = null;
        // Each pass consumes exactly one field, a header followed by either its string or, through
        // skipUnknownField, its whole stored length, so the position always moves toward end.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    third = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    fourth = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    fifth = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    sixth = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    seventh = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    eighth = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    ninth = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    tenth = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    eleventh = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    twelfth = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    thirteenth = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    fourteenth = SafeParcelReader.createString(parcel, header);
                    break;
                // Ids 0 or above 14 are skipped by their stored length, so parcels with extra
                // fields still load; any of ids 1 to 14 absent from the parcel stays null.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws a parse exception if the last field read ran past end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order is id order: a string stored under id 9, for example, becomes the ninth
        // constructor argument.
        return new MultiStringParcel(first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth, fourteenth);
    }

    @Override
    public MultiStringParcel[] newArray(int size) {
        return new MultiStringParcel[size];
    }
}
