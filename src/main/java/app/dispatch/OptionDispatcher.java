package app.dispatch;

import options.OptionGroup;

public final class OptionDispatcher implements listeners.ListenerList.Event {

    public final int index;

    public OptionDispatcher(
            int i,
            OptionGroup.Option cand
            , OptionGroup.Option option
            , EventListener.Origin info
    ) {
        this.index = i;
    }

    @Override
    public final void invoke(final Object p0) {
        // Each delivery calls up and then take with the index stored at construction, always in
        // that order.
        EventListener listener = (EventListener) p0;
        listener.up();
        listener.take(index);
    }
}
