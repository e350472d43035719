package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class QuadIntLongParcel extends SafeParcelHelper.ParcelableBase {

    public static final Parcelable.Creator<QuadIntLongParcel> CREATOR = new CounterCreator();

    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final long fifth;

    public QuadIntLongParcel(int first, int second, int third, int fourth, long fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelHelper.Writer.beginObjectHeader(20293, dest);
        SafeParcelHelper.Writer.writeInt(dest, 1, this.first);
        SafeParcelHelper.Writer.writeInt(dest, 2, this.second);
        SafeParcelHelper.Writer.writeInt(dest, 3, this.third);
        SafeParcelHelper.Writer.writeInt(dest, 4, this.fourth);
        // Ids 1 to 4 are ints and only id 5 is a long. CounterCreator must read id 5 with the long
        // reader and keep every id unchanged.
        SafeParcelHelper.Writer.writeLong(dest, 5, this.fifth);
        SafeParcelHelper.Writer.finishObjectHeader(header, dest);
    }
}
