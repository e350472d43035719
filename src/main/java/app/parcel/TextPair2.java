/*
 * Immutable pair of strings parcelled with SafeParcelWriter under ids 1 (value) and 2 (label). A
 * null string is left out of the parcel rather than written, and CREATOR rebuilds the object on
 * the reading side.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class TextPair2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextPair2> CREATOR = new TwoStringParcelCreator();
    public final String value;
    public final String label;

    public TextPair2(String value, String label) {
        this.value = value;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.value, false);
        SafeParcelWriter.writeString(dest, 2, this.label, false);
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
