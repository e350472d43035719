/*
 * Fires onActivated or onDeactivated depending only on which constructor created the event, since
 * the two overloads differ just in argument order.
 */
package app.dispatch;

public final class PairDispatcher implements
        com.google.android.exoplayer2.util.ListenerSet.Event
{

    public final int mode;

    /**
     * The (origin, int, long) order sets mode 1, which invoke maps to onDeactivated.
     */
    public PairDispatcher(
            EventListener.Origin origin, int value, long time) {
        mode = 1;
    }

    /**
     * The (origin, long, int) order sets mode 0, the onActivated case.
     */
    public PairDispatcher(
            EventListener
                    .Origin apiOkHttpManager,
            long time,
            int value){
        mode = 0;
    }

    @Override
    public final void invoke(final Object p0) {
        switch (mode) {
            case 0:
                ((EventListener) p0).onActivated();
                break;
            default:
                ((EventListener) p0).onDeactivated();
                break;
        }
    }
}
