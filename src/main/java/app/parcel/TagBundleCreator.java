/*
 * Rebuilds a TagBundle from its safe-parcel form: the object header gives the end position, then
 * each field header is read and dispatched on its id until that end is reached. The bundle is
 * built from whatever was found.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads back the fields that TagBundle.writeToParcel writes, by id; unknown ids are skipped. */
public final class TagBundleCreator implements Parcelable.Creator<TagBundle> {

    @Override
    public TagBundle createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: version 0 and tags null.
        int version = 0;
        String[] tags = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    tags = SafeParcelReader.createStringArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere but exactly at the end the object header announced.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TagBundle(version, tags);
    }

    @Override
    public TagBundle[] newArray(int size) {
        return new TagBundle[size];
    }
}
