package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import client.safeparcel.SafeParcelHelper;
import client.safeparcel.SafeParcelableBase;

/**
 * Parcelable pair of a version number and a string array. tags may be null.
 */
public final class TagBundle extends SafeParcelableBase {
    public int version;
    public String[] tags;

    public TagBundle() {
    }

    public TagBundle(int version, String[] tags) {
        this.version = version;
        this.tags = tags;
    }

    public static final Parcelable.Creator<TagBundle> CREATOR = new TagBundleCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every field write must sit between beginObjectHeader and finishObjectHeader. The
        // returned token closes this same header.
        int token = SafeParcelHelper.beginObjectHeader(20293, dest);
        // Field ids 2 and 3 are the keys these values are written under.
        SafeParcelHelper.writeInt(dest, 2, this.version);
        SafeParcelHelper.writeStringArray(dest, 3, this.tags);
        SafeParcelHelper.finishObjectHeader(token, dest);
    }
}
