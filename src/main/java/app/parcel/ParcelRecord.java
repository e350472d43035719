/*
 * A safe-parcelable record holding five strings and two IntFlags values. writeToParcel emits them
 * as one SafeParcelWriter object with field ids 2 to 8 in declaration order. CREATOR, a
 * TextRecordCreator, builds instances on the reading side.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class ParcelRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new TextRecordCreator();

    public String textA;
    public String textB;
    public String textC;
    public String textD;
    public String textE;
    public IntFlags itemA;
    public IntFlags itemB;

    /**
     * Leaves every field null; because each write passes false for writeNull, null fields are
     * simply left out of the parcel.
     */
    public ParcelRecord() {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned header position must reach finishObjectHeader, which patches in the
        // object's total size once all fields are written.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, textA, false);
        SafeParcelWriter.writeString(dest, 3, textB, false);
        SafeParcelWriter.writeString(dest, 4, textC, false);
        SafeParcelWriter.writeString(dest, 5, textD, false);
        SafeParcelWriter.writeString(dest, 6, textE, false);
        // The caller's flags pass through to the nested parcelables; ids 7 and 8 must match what
        // CREATOR reads.
        SafeParcelWriter.writeParcelable(dest, 7, itemA, flags, false);
        SafeParcelWriter.writeParcelable(dest, 8, itemB, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }

    /**
     * Assigns each argument directly, in the same order as field ids 2 to 8.
     */
    public ParcelRecord(String textA, String textB, String textC, String textD, String textE, IntFlags itemA,
            IntFlags itemB) {
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
        this.itemA = itemA;
        this.itemB = itemB;
    }
}
