/*
 * Packs six ints, a boolean and a string into one SafeParcelable object, under field ids 1 through
 * 8 in declaration order, so a reader can pick each value out by id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The parcel that IntFlagsCreator reads: each value under the field id it is read from. */
public final class IntFlags extends AbstractSafeParcelable {

    public static final Parcelable.Creator<IntFlags> CREATOR = new IntFlagsCreator();

    public final int value1;
    public final int value2;
    public final int value3;
    public final int value4;
    public final int value5;
    public final int value6;
    public final boolean value7;
    public final String value8;

    public IntFlags(int value1, int value2, int value3, int value4, int value5, int value6, boolean value7, String value8) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields go between the two header calls, which bracket the object with its length so
        // a reader can validate it or skip it whole.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.value1);
        SafeParcelWriter.writeInt(dest, 2, this.value2);
        SafeParcelWriter.writeInt(dest, 3, this.value3);
        SafeParcelWriter.writeInt(dest, 4, this.value4);
        SafeParcelWriter.writeInt(dest, 5, this.value5);
        SafeParcelWriter.writeInt(dest, 6, this.value6);
        SafeParcelWriter.writeBoolean(dest, 7, this.value7);
        // Because writeNullIfNull is false, a null value8 writes no field at all, so the reader
        // keeps its own default for id 8 rather than reading a null marker.
        SafeParcelWriter.writeString(dest, 8, this.value8, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
