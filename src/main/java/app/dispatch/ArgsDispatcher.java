/*
 * Carries an origin, an error code and a time captured at construction, and passes all three to
 * each listener's onCodeReported when a ListenerSet delivers the event.
 */
package app.dispatch;

public final class ArgsDispatcher implements
        com.google.android.exoplayer2.util.ListenerSet.Event
{

    public final EventListener
            .Origin event;
    public final int errorCode;
    public final long timeCode;

    public ArgsDispatcher(
            EventListener.Origin origin,
            int code,
            long time,
            long extra) {
        this.event = origin;
        this.errorCode = code;
        this.timeCode = time;
    }

    @Override
    public final void invoke(final Object p0) {
        EventListener
                .Origin event = this.event;
        int errorCode = this.errorCode;
        long timeCode = this.timeCode;
        ((EventListener) p0)
                .onCodeReported(event, errorCode, timeCode);
    }
}
