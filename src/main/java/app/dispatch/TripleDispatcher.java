/*
 * Maps a mode supplied at construction to one lifecycle callback on each listener: 0 to
 * onPrepared, 1 to onStarted, and anything else to onStopped.
 */
package app.dispatch;

public final class TripleDispatcher implements
        com.google.android.exoplayer2.util.ListenerSet.Event
{

    public final int mode;

    public TripleDispatcher(
            EventListener
                    .Origin apiOkHttpManager,
            int mode) {
        this.mode = mode;
    }

    @Override
    public final void invoke(final Object p0) {
        // Modes 2 and -1 both end in onStopped, because only 0 and 1 have their own cases.
        switch (mode) {
            case 0:
                ((EventListener) p0).onPrepared();
                break;
            case 1:
                ((EventListener) p0).onStarted();
                break;
            default:
                ((EventListener) p0).onStopped();
                break;
        }
    }
}
