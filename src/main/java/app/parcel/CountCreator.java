package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class CountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = SafeParcelReader.validateObjectHeader(parcel);int k = 0;
        while (parcel.dataPosition() < i) {
            int i2 = parcel.readInt();
            if ((char) i2 != '\u0001') {
                SafeParcelReader.skipUnknownField(parcel, i2);
            } else {
                k = SafeParcelReader.readInt(parcel, i2);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new CountParcel(k);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CountParcel[i];
    }
}
