package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.ParcelWriteHelper;
import serialization.ParcelableBase;

public final class CountParcel extends ParcelableBase {
    public static final Parcelable.Creator<CountParcel> CREATOR = new CountCreator();
    public final int count;

    public CountParcel(int i) {
        this.count = i;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here must be passed to endObjectHeader so the object's length is
        // filled in.
        int beginObjectHeader = ParcelWriteHelper.beginObjectHeader(20293, parcel);
        // Field id 1 must match the id CountCreator reads; it skips unknown ids.
        ParcelWriteHelper.writeIntField(parcel, 1, this.count);
        ParcelWriteHelper.endObjectHeader(beginObjectHeader, parcel);
    }
}
