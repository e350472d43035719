package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.SafeParcelHelper;

public final class CountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelHelper.readHeader(parcel);int k = 0;
        while (parcel.dataPosition() < i) {
            int i2 = parcel.readInt();
            if ((char) i2 != '\u0001') {
                SafeParcelHelper.skipField(parcel, i2);
            } else {
                k = SafeParcelHelper.readIntField(parcel, i2);
            }
        }
        SafeParcelHelper.finishHeader(parcel, i);
        return new CountParcel(k);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CountParcel[i];
    }
}
