/*
 * Carries one int through a Parcel in the SafeParcel format, using CountCreator as its CREATOR to
 * rebuild the value.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;


public final class CountParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CountParcel> CREATOR = new CountCreator();
    public final int count;

    public CountParcel(int i) {
        this.count = i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 1 must match the id CountCreator reads; a missing field leaves count at 0.
        SafeParcelWriter.writeInt(parcel, 1, this.count);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
