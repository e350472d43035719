package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.safeparcel.ParcelWriter;
import app.safeparcel.ParcelableBase;

/**
 * Field ids 2 and 3 carry key and value; whatever reads this must use the same ids.
 */
public final class TextPair extends ParcelableBase {
    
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
        // The header position is kept so finishHeader can close the block after both strings.
        int pos = ParcelWriter.beginHeader(20293, dest);
        ParcelWriter.writeString(dest, 2, key);
        ParcelWriter.writeString(dest, 3, value);
        ParcelWriter.finishHeader(pos, dest);
    }
}
