package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelkit.ParcelableBase;
import app.parcelkit.Writer;

public final class NamePair extends ParcelableBase {
    public String primaryName;
    public String secondaryName;

    public static final Parcelable.Creator<NamePair> CREATOR = new NamePairCreator();

    /**
     * Leaves both names null; the fields are public and can be set afterwards.
     */
    public NamePair() {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = Writer.beginObject(20293, out);
        // Ids start at 2 and no field 1 is written; keep 2 and 3 for these names.
        Writer.writeString(out, 2, this.primaryName);
        Writer.writeString(out, 3, this.secondaryName);
        Writer.finishObject(start, out);
    }

    public NamePair(String primaryName, String secondaryName) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
    }
}
