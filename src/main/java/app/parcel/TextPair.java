/*
 * Parcelable key and value strings, written in SafeParcel format as fields 2 and 3 and read back
 * through CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;

public final class TextPair extends AbstractSafeParcelable {
    
    public static final Parcelable.Creator<TextPair> CREATOR = new TextPairCreator();
    
    public String key;

    public String value;

    public TextPair() {}

    public TextPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int pos = SafeParcelWriter.beginObjectHeader(dest);
        // With false, a null key or value writes no field, so a reader sees it as missing rather
        // than as an explicit null.
        SafeParcelWriter.writeString(dest, 2, key, false);
        SafeParcelWriter.writeString(dest, 3, value, false);
        SafeParcelWriter.finishObjectHeader(dest, pos);
    }
}
