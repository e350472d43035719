/*
 * Selects a notification by index. Index 0 calls clear, and 1 calls open then reset. Any other
 * index casts the stored value to a Selection and applies it, with the stored mode, through an
 * OptionGroup.Callback. The listener object must therefore be an EventListener for indexes 0 and 1
 * but an OptionGroup.Callback for every other index.
 */
package app.dispatch;

import options.OptionConstants;
import options.OptionGroup;
import options.Selection;

public final class TaggedDispatcher implements com.google.android.exoplayer2.util.ListenerSet.Event {

    public final int index;
    public final Object value;
    public final int mode;

    public TaggedDispatcher(
            int mode,
            int index,
            Object value
    ) {

        this.index = index;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public final void invoke(final Object p0) {
        // The switch is on index, not mode; mode is used only as the second argument to apply.
        switch (index) {
            case 0: {
                EventListener listener = (EventListener) p0;
                listener.clear();
                break;
            }
            case 1: {
                EventListener listener = (EventListener) p0;
                listener.open();
                listener.reset();
                break;
            }
            default: {
                Selection selection = (Selection) value;
                OptionGroup.Callback callback = (OptionGroup.Callback) p0;
                int plusRaid = OptionConstants.DEFAULT_VALUE;
                callback.apply(selection, mode);
                break;
            }
        }
    }
}
