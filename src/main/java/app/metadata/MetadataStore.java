package app.metadata;

import android.content.Context;

import app.options.Settings;

/**
 * Telemetry store of one API (its Settings' name) for a context.
 */
public final class MetadataStore {
    public final Context context;
    public final Settings settings;

    public MetadataStore(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
    }
}
