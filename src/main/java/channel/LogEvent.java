package channel;

/** An event handed to the event sinks: its record builder and its serialization options. */
public class LogEvent {
    public Object builder;
    public Object options;
}
