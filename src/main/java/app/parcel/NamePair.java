/*
 * Carries two mutable name strings, set directly or through the two-argument constructor, and
 * writes them as safe-parcel fields 2 and 3; field id 1 is unused.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;


public final class NamePair extends AbstractSafeParcelable {
    public String primaryName;
    public String secondaryName;

    public static final Parcelable.Creator<NamePair> CREATOR = new NamePairCreator();

    public NamePair() {
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // beginObjectHeader reserves room for the object's size and finishObjectHeader fills it in
        // from start, so every field write must sit between the two calls.
        int start = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 2, this.primaryName, false);
        SafeParcelWriter.writeString(out, 3, this.secondaryName, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }

    public NamePair(String primaryName, String secondaryName) {
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
    }
}
