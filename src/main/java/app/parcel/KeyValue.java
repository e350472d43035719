/*
 * Holds an immutable key and value string and writes them as a safe-parcel object, the key as
 * field 1 and the value as field 2.
 */
package app.parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import android.os.Parcelable;


public final class KeyValue extends AbstractSafeParcelable {
    public final String key;
    public final String value;

    public static final Parcelable.Creator<KeyValue> CREATOR = new KeyValueCreator();

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(out);
        // Passing false means a null string leaves its field out of the stream instead of writing
        // a null entry.
        SafeParcelWriter.writeString(out, 1, this.key, false);
        SafeParcelWriter.writeString(out, 2, this.value, false);
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
