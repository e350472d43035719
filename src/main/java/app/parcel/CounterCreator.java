/*
 * Rebuilds a QuadIntLongParcel from a safe-parcel stream. It reads the object header to learn
 * where the object ends, then reads field headers until that position, putting field ids 1 to 4
 * into ints and id 5 into a long.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcelable;


public final class CounterCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        int safeParcelHeader = SafeParcelReader.validateObjectHeader(source);
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        long duration = 0;

        while (source.dataPosition() < safeParcelHeader) {
            int readIntegerField = source.readInt();
            // Casting the field header to char keeps its low 16 bits, the field id; any field
            // absent from the stream keeps its starting value of 0.
            switch ((char) readIntegerField) {
                case 1:
                    x = SafeParcelReader.readInt(source, readIntegerField);
                    break;
                case 2:
                    y = SafeParcelReader.readInt(source, readIntegerField);
                    break;
                case 3:
                    width = SafeParcelReader.readInt(source, readIntegerField);
                    break;
                case 4:
                    height = SafeParcelReader.readInt(source, readIntegerField);
                    break;
                case 5:
                    duration = SafeParcelReader.readLong(source, readIntegerField);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, not rejected.
                    SafeParcelReader.skipUnknownField(source, readIntegerField);
                    break;
            }
        }

        SafeParcelReader.ensureAtEnd(source, safeParcelHeader);

        return new QuadIntLongParcel(x, y, width, height, duration);
    }

    @Override
    public final Object[] newArray(int size) {
        return new QuadIntLongParcel[size];
    }


}
