/*
 * Writes five strings and two nested IntFlags as one SafeParcelable object under field ids 1 to 7,
 * in declaration order, so a reader can match each value by id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The parcel that StringAndCardCreator reads: each value under the field id it is read from. */
public final class StringAndCard extends AbstractSafeParcelable {

    public static final Parcelable.Creator<StringAndCard> CREATOR = new StringAndCardCreator();

    public final String value1;
    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final IntFlags value6;
    public final IntFlags value7;

    public StringAndCard(String value1, String value2, String value3, String value4, String value5, IntFlags value6, IntFlags value7) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header pair wraps all seven fields; the length that finishObjectHeader fills in lets
        // a reader skip this whole object, nested IntFlags included, in one step.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.value1, false);
        SafeParcelWriter.writeString(dest, 2, this.value2, false);
        SafeParcelWriter.writeString(dest, 3, this.value3, false);
        SafeParcelWriter.writeString(dest, 4, this.value4, false);
        SafeParcelWriter.writeString(dest, 5, this.value5, false);
        // Each IntFlags is written as a nested object through its own writeToParcel, with the same
        // flags passed down; a null value6 or value7 writes no field, since writeNullIfNull is
        // false.
        SafeParcelWriter.writeParcelable(dest, 6, this.value6, flags, false);
        SafeParcelWriter.writeParcelable(dest, 7, this.value7, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
