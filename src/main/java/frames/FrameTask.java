package frames;

import tooYoung.EventBuilder;

/** One built usage event, handed to the report dispatcher. */
public final class FrameTask extends channel.LogEvent {

    public FrameTask(EventBuilder event) {
        this.builder = event;
    }
}
