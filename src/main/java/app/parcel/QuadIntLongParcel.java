/*
 * Immutable record of four ints and one long that writes itself to an Android Parcel in SafeParcel
 * format. The ints go under field ids 1 to 4 and the long under id 5, between the header calls.
 * Android rebuilds instances through the static CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class QuadIntLongParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<QuadIntLongParcel> CREATOR = new CounterCreator();

    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final long fifth;

    public QuadIntLongParcel(int first, int second, int third, int fourth, long fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.first);
        SafeParcelWriter.writeInt(dest, 2, this.second);
        SafeParcelWriter.writeInt(dest, 3, this.third);
        SafeParcelWriter.writeInt(dest, 4, this.fourth);
        // The long is written as an 8-byte field, so the reader must read id 5 as a long, not an
        // int.
        SafeParcelWriter.writeLong(dest, 5, this.fifth);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
