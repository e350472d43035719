/*
 * Delivers one of two paired listener notifications, chosen by an integer fixed at construction:
 * selector 0 calls begin then end, and any other value calls pause then resume.
 */
package app.dispatch;

public final class BinaryDispatcher implements
        com.google.android.exoplayer2.util.ListenerSet.Event
{

    public final int selector;

    public BinaryDispatcher(
            int i,
            EventListener.Origin rwebSock
            , com.google.android.exoplayer2.source.MediaLoadData sourceInfo) {
        selector = i;
    }

    @Override
    public final void invoke(final Object p0) {
        // Only 0 has its own case, so selectors such as 1 or -5 both take the pause/resume branch.
        switch (selector) {
            case 0: {
                EventListener listener =
                        (EventListener) p0;
                listener.begin();
                listener.end();
                break;
            }

            default: {
                EventListener listener = (EventListener) p0;
                listener.pause();
                listener.resume();
                break;
            }
        }
    }
}
