/*
 * Holds a thread-safe sequence value and a MetadataStore built from the context with settings
 * under a fixed name.
 */
package app.parcel;

import android.content.Context;

import app.metadata.MetadataStore;
import app.options.Settings;

import java.util.concurrent.atomic.AtomicLong;

public final class RequestSequencer {
    /**
     * Starts at -1; TimestampFailureListener overwrites it with its timestamp on failure.
     */
    public final AtomicLong sequence = new AtomicLong(-1);
    public final MetadataStore store;

    public RequestSequencer(Context context) {
        Settings defaults = Settings.DEFAULT;
        Settings.Builder builder = new Settings.Builder();
        builder.name = "mlkit:vision";
        this.store = new MetadataStore(context, new Settings(builder.name));
    }
}
