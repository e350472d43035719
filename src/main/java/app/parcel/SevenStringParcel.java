/*
 * Holds seven immutable strings set once by the constructor and writes them, in constructor order,
 * as safe-parcel fields 1 through 7.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;


public final class SevenStringParcel extends AbstractSafeParcelable {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final String fourthValue;
    public final String fifthValue;
    public final String sixthValue;
    public final String seventhValue;

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<SevenStringParcel> CREATOR = new SevenStringCreator();

    public SevenStringParcel(String firstValue, String secondValue, String thirdValue, String fourthValue, String fifthValue, String sixthValue, String seventhValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
        this.sixthValue = sixthValue;
        this.seventhValue = seventhValue;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // start is the position beginObjectHeader returns; finishObjectHeader uses it to write
        // back the total size, which readers use to find where the object ends.
        int start = SafeParcelWriter.beginObjectHeader(out);
        // Readers match on field ids, so changing the number paired with a value breaks parcels
        // exchanged with existing readers; a null value omits its field.
        SafeParcelWriter.writeString(out, 1, this.firstValue, false);
        SafeParcelWriter.writeString(out, 2, this.secondValue, false);
        SafeParcelWriter.writeString(out, 3, this.thirdValue, false);
        SafeParcelWriter.writeString(out, 4, this.fourthValue, false);
        SafeParcelWriter.writeString(out, 5, this.fifthValue, false);
        SafeParcelWriter.writeString(out, 6, this.sixthValue, false);
        SafeParcelWriter.writeString(out, 7, this.seventhValue, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
