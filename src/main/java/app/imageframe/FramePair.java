/*
 * Immutable pair of a FrameBuilder and a ClientConfig; the constructor sets both references once.
 */
package app.imageframe;

import config.ClientConfig;

public final class FramePair {
    public final FrameBuilder primary;
    public final ClientConfig secondary;

    public FramePair(FrameBuilder primary, ClientConfig secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

}
