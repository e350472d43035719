/*
 * Holds an immutable int rank and a label string and writes them as safe-parcel fields 1 and 2.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;


public final class TypedLabel extends AbstractSafeParcelable {
    public final int rank;
    public final String label;

    public static final Parcelable.Creator<TypedLabel> CREATOR = new TypedLabelCreator();

    public TypedLabel(int rank, String label) {
        this.rank = rank;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // Field 1 is an int and field 2 a string, so a reader must expect those types at those
        // ids; a null label omits field 2.
        SafeParcelWriter.writeInt(out, 1, this.rank);
        SafeParcelWriter.writeString(out, 2, this.label, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
