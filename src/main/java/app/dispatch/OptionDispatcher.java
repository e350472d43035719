/*
 * Notifies each listener with two calls in fixed order, up() and then take(index), where index is
 * the integer given to the constructor.
 */
package app.dispatch;

import com.google.android.exoplayer2.Format;

public final class OptionDispatcher implements com.google.android.exoplayer2.util.ListenerSet.Event {

    public final int index;

    public OptionDispatcher(
            int i,
            Format cand
            , Format option
            , EventListener.Origin info
    ) {
        this.index = i;
    }

    @Override
    public final void invoke(final Object p0) {
        EventListener listener = (EventListener) p0;
        listener.up();
        listener.take(index);
    }
}
