/*
 * Carries two strings and an int across a Parcel in the safe-parcel format, writing them under
 * field ids 1, 2 and 3 inside one object header.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The parcel that TaggedStringsParcelCreator reads: each value under the field id it is read from. */
public final class TaggedStringsParcel extends AbstractSafeParcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild instances when unparceling.
     */
    public static final Parcelable.Creator<TaggedStringsParcel> CREATOR = new TaggedStringsParcelCreator();

    public final String value1;
    public final String value2;
    public final int value3;

    public TaggedStringsParcel(String value1, String value2, int value3) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        // With the last argument false, a null string writes no field at all, so the reader keeps
        // its own default for that id.
        SafeParcelWriter.writeString(dest, 1, this.value1, false);
        SafeParcelWriter.writeString(dest, 2, this.value2, false);
        SafeParcelWriter.writeInt(dest, 3, this.value3);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
