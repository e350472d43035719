/*
 * Immutable pair of doubles that writes itself to an Android Parcel in SafeParcel format. first
 * goes under field id 1 and second under id 2, wrapped in an object header. Android rebuilds
 * instances through the static CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class PairDoubleParcel extends AbstractSafeParcelable {

    public static final Parcelable.Creator<PairDoubleParcel> CREATOR = new RangeCreator();

    public final double first;
    public final double second;

    public PairDoubleParcel(double first, double second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeDouble(dest, 1, this.first);
        SafeParcelWriter.writeDouble(dest, 2, this.second);
        // Closing the header records the length of the two fields, so a reader can skip this
        // object as a whole.
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
