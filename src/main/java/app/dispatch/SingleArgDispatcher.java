/*
 * Forwards to a listener's email() when built with mode 0, and to longPage20() for any other mode
 * value.
 */
package app.dispatch;

public final class SingleArgDispatcher implements
        com.google.android.exoplayer2.util.ListenerSet.Event
{

    public final int mode;

    public SingleArgDispatcher(
            EventListener
                    .Origin chtroKey,
            int mode) {
        this.mode = mode;
    }

    @Override
    public final void invoke(final Object p0) {
        // Any nonzero mode, including negative ones, takes the default branch.
        switch (mode) {
            case 0:
                ((EventListener) p0).email();
                break;
            default:
                ((EventListener) p0).longPage20();
                break;
        }
    }
}
