package tooYoung;

/**
 * Interface for writing log events to
 * various implementations.
 */
public interface EventSink {
    /**
     * Called once per event; an implementation may still send nothing.
     */
    void report(channel.LogEvent logEvent);
}
