/*
 * Writes an int and three strings as one SafeParcelable object under field ids 2 to 5; no field
 * uses id 1.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The parcel that MixedFieldsCreator reads: each value under the field id it is read from. */
public final class MixedFields extends AbstractSafeParcelable {

    public static final Parcelable.Creator<MixedFields> CREATOR = new MixedFieldsCreator();

    public final int value2;
    public final String value3;
    public final String value4;
    public final String value5;

    public MixedFields(int value2, String value3, String value4, String value5) {
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        // The ids are what the reader matches on, so changing one makes parcels already written
        // read into the wrong field or be skipped.
        SafeParcelWriter.writeInt(dest, 2, this.value2);
        // With writeNullIfNull false, a null string is left out of the parcel instead of being
        // written as null.
        SafeParcelWriter.writeString(dest, 3, this.value3, false);
        SafeParcelWriter.writeString(dest, 4, this.value4, false);
        SafeParcelWriter.writeString(dest, 5, this.value5, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
