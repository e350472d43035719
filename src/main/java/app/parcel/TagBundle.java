/*
 * Carries a version number and an array of tag strings through Android parcels in the
 * SafeParcelable format, under field ids 2 and 3.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class TagBundle extends AbstractSafeParcelable {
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
        int token = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, this.version);
        // With writeNull false, a null tags array is left out of the parcel instead of being
        // written as an explicit null.
        SafeParcelWriter.writeStringArray(dest, 3, this.tags, false);
        SafeParcelWriter.finishObjectHeader(dest, token);
    }
}
