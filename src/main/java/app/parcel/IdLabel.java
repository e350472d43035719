package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.safeparcel.ParcelWriter;
import app.safeparcel.ParcelableBase;

/**
 * Parcelable value that pairs an integer code with a label.
 */
public final class IdLabel extends ParcelableBase {

    /**
     * Written as field 2; field 1 is not used by this type.
     */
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
        // Code goes in field 2 and label in field 3; the reading creator must match these ids.
        int pos = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeInt(dest, 2, code);
        ParcelWriter.writeString(dest, 3, label);
        ParcelWriter.finishHeader(pos, dest);
    }
}
