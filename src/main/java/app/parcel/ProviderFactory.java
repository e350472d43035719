package app.parcel;

import android.content.Context;
import app.base.AppHost;
import app.base.AppService;
import app.base.BaseFactory;
import tooYoung.CompositeEventSink;
import tooYoung.ReportSession;
import tooYoung.ReporterConfig;

/**
 * Creates a ThrottledRequester from an AbstractSpec when kind is 0, and a
 * ReportSession from a ReporterConfig otherwise.
 */
public final class ProviderFactory extends BaseFactory {

    /**
     * Only 0 selects the requester path; every other value builds a report session.
     */
    public final int kind;

    public ProviderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(Object arg) {
        AppHost host = AppHost.instance();

        switch (kind) {
            case 0: {
                AbstractSpec spec = (AbstractSpec) arg;
                Context ctx = AppHost.instance().getContext();
                CompositeDispatcher handler = new CompositeDispatcher(ctx, spec);
                // The spec title becomes the requester's tag.
                String tag = spec.getTitle();
                Context c = host.getContext();
                AppService service = host.get(AppService.class);
                return new ThrottledRequester(c, service, handler, tag);
            }
            default: {
                ReporterConfig cfg = (ReporterConfig) arg;
                Context ctx = AppHost.instance().getContext();
                CompositeEventSink sink = new CompositeEventSink(ctx, cfg);
                // The config name becomes the session's name, as the spec title does for
                // requesters.
                String name = cfg.getName();
                Context c = host.getContext();
                AppService service = host.get(AppService.class);
                return new ReportSession(c, service, sink, name);
            }
        }
    }
}
