package frames;

import tooYoung.EventBuilder;

/** One built usage event, handed to the report dispatcher. */
public final class FrameTask {
    public final EventBuilder event;

    public FrameTask(EventBuilder event) {
        this.event = event;
    }
}
