package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelkit.ParcelableBase;
import app.parcelkit.Writer;

public final class KeyValue extends ParcelableBase {
    public final String key;
    public final String value;

    public static final Parcelable.Creator<KeyValue> CREATOR = new KeyValueCreator();

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Key goes out as field 1 and value as field 2; keep these ids stable for readers.
        int start = Writer.beginObject(20293, out);
        Writer.writeString(out, 1, this.key);
        Writer.writeString(out, 2, this.value);
        Writer.finishObject(start, out);
    }
}
