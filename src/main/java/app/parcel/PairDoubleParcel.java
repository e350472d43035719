package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairDoubleParcel extends SafeParcelHelper.ParcelableBase {

    public static final Parcelable.Creator<PairDoubleParcel> CREATOR = new RangeCreator();

    public final double first;
    public final double second;

    public PairDoubleParcel(double first, double second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelHelper.Writer.beginObjectHeader(20293, dest);
        // Ids 1 and 2 are doubles. RangeCreator must read them as doubles under these same ids to
        // get them back.
        SafeParcelHelper.Writer.writeDouble(dest, 1, this.first);
        SafeParcelHelper.Writer.writeDouble(dest, 2, this.second);
        SafeParcelHelper.Writer.finishObjectHeader(header, dest);
    }
}
