/*
 * Keeps an arbitrary value from its constructor, while invoke just calls teen() on each listener
 * with no arguments.
 */
package app.dispatch;

public final class ValueDispatcher
        implements com.google.android.exoplayer2.util.ListenerSet.Event {

    public final Object value;

    public ValueDispatcher(
            EventListener.Origin splayerKey,
            Object value,
            long extra) {
        this.value = value;
    }

    @Override
    public final void invoke(final Object p0) {
        ((EventListener) p0).teen();
    }
}
