/*
 * Holds two doubles and writes them as one SafeParcelable object, value2 under field id 2 and
 * value3 under id 3, so a reader can match each value by id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The parcel that DoublePairCreator reads: each value under the field id it is read from. */
public final class DoublePair extends AbstractSafeParcelable {

    public static final Parcelable.Creator<DoublePair> CREATOR = new DoublePairCreator();

    public final double value2;
    public final double value3;

    public DoublePair(double value2, double value3) {
        this.value2 = value2;
        this.value3 = value3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // beginObjectHeader reserves the length slot and returns its position; finishObjectHeader
        // must run after every field so the reader can find where the object ends.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeDouble(dest, 2, this.value2);
        SafeParcelWriter.writeDouble(dest, 3, this.value3);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
