package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelkit.ParcelableBase;
import app.parcelkit.Writer;

public final class TypedLabel extends ParcelableBase {
    public final int rank;
    public final String label;

    public static final Parcelable.Creator<TypedLabel> CREATOR = new TypedLabelCreator();

    public TypedLabel(int rank, String label) {
        this.rank = rank;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Rank goes out as field 1 and label as field 2; changing either id changes what readers
        // receive.
        int start = Writer.beginObject(20293, out);
        Writer.writeInt(out, 1, this.rank);
        Writer.writeString(out, 2, this.label);
        Writer.finishObject(start, out);
    }
}
