/*
 * Parcelable pair of an integer code and a label, written in SafeParcel format with the code as
 * field 2 and the label as field 3, and read back through CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

/**
 * Parcelable value that pairs an integer code with a label.
 */
public final class IdLabel extends AbstractSafeParcelable {

    public int code;

    public String label;

    public static final Parcelable.Creator<IdLabel> CREATOR =
            new RecordCreatorSupport();

    public IdLabel() {}

    public IdLabel(int id, String label) {
        this.code = id;
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int pos = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, code);
        // Passing false means a null label writes no field at all, so a reader sees it as absent.
        SafeParcelWriter.writeString(dest, 3, label, false);
        SafeParcelWriter.finishObjectHeader(dest, pos);
    }
}
