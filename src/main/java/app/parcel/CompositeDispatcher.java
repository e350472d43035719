/*
 * Forwards each Result to every callback in listeners; the constructor adds a RequestHandler only
 * when the spec reports enabled, otherwise results go nowhere.
 */
package app.parcel;

import android.content.Context;

import java.util.ArrayList;

public final class CompositeDispatcher implements ResultCallback {
    public final ArrayList listeners;

    public CompositeDispatcher(Context context, AbstractSpec spec) {
        this.listeners = new ArrayList();
        if (spec.isEnabled()) this.listeners.add(new RequestHandler(context, spec));
    }

    @Override
    public final void onResult(Result e) {
        for (ResultCallback cb : (ArrayList<ResultCallback>) listeners) {cb.onResult(e);}
    }
}
