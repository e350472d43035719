/*
 * Immutable holder of one int and three strings that writes itself to an Android Parcel in
 * SafeParcel format. writeToParcel opens an object header, writes the int under field id 1 and the
 * strings under ids 2 to 4, then closes the header. Android rebuilds instances through the static
 * CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class IndexedStringsParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<IndexedStringsParcel> CREATOR = new RecordCreator();

    public final int index;
    public final String first;
    public final String second;
    public final String third;

    public IndexedStringsParcel(int index, String first, String second, String third) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.index);
        // With writeNull set to false, a null string is left out of the parcel entirely, so the
        // reader finds no entry for that id.
        SafeParcelWriter.writeString(dest, 2, this.first, false);
        SafeParcelWriter.writeString(dest, 3, this.second, false);
        SafeParcelWriter.writeString(dest, 4, this.third, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
