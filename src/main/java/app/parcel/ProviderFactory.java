/*
 * Builds a ReportSession for a given config on demand, as the creation hook of an ML Kit
 * LazyInstanceMap. Each call wraps the config in a CompositeEventSink bound to the application
 * context. It tags the session with the config's name and hands it the SharedPrefManager held by
 * MlKitContext.
 */
package app.parcel;

import android.content.Context;
import com.google.mlkit.common.sdkinternal.LazyInstanceMap;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;
import tooYoung.CompositeEventSink;
import tooYoung.ReportSession;
import tooYoung.ReporterConfig;

/**
 * Creates a ReportSession (the requester that ThrottledRequester repeats) from an AbstractSpec
 * when kind is 0, and from a ReporterConfig otherwise.
 */
public final class ProviderFactory extends LazyInstanceMap {

    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(Object arg) {
        MlKitContext host = MlKitContext.getInstance();

        // Both branches cast arg to ReporterConfig and build the session the same way, so kind
        // does not change the result; an argument of any other type fails with ClassCastException.
        switch (kind) {
            case 0: {
                ReporterConfig spec = (ReporterConfig) arg;
                Context ctx = MlKitContext.getInstance().getApplicationContext();
                CompositeEventSink handler = new CompositeEventSink(ctx, spec);
                String tag = spec.getName();
                Context c = host.getApplicationContext();
                // The SharedPrefManager comes from the ML Kit component registry rather than being
                // created here.
                SharedPrefManager service = host.get(SharedPrefManager.class);
                return new ReportSession(c, service, handler, tag);
            }
            default: {
                ReporterConfig cfg = (ReporterConfig) arg;
                Context ctx = MlKitContext.getInstance().getApplicationContext();
                CompositeEventSink sink = new CompositeEventSink(ctx, cfg);
                String name = cfg.getName();
                Context c = host.getApplicationContext();
                SharedPrefManager service = host.get(SharedPrefManager.class);
                return new ReportSession(c, service, sink, name);
            }
        }
    }
}
