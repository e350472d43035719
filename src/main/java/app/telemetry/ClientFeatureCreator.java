/*
 * Rebuilds a ClientFeature from its safe-parcel form by reading field headers until the end
 * position of the object header and dispatching on each id. The object is built only after the
 * loop, so fields may arrive in any order, and a repeated id keeps its last value.
 */
package app.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that ClientFeature.writeToParcel writes: ids 1 to 3. */
public final class ClientFeatureCreator implements Parcelable.Creator<ClientFeature> {

    @Override
    public ClientFeature createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String featureName = null;
        int legacyVersion = 0;
        // A parcel with no id 3 yields featureVersion -1, with no id 2 legacyVersion 0, and with
        // no id 1 a null name.
        long featureVersion = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    featureName = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    legacyVersion = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    featureVersion = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless the position sits exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ClientFeature(featureName, legacyVersion, featureVersion);
    }

    @Override
    public ClientFeature[] newArray(int size) {
        return new ClientFeature[size];
    }
}
