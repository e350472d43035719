package tooYoung;

/** The logged event that LogEventEncoder writes: its system info, name and image construction. */
public final class LogEvent {
    public Object systemInfo;
    public Object eventName;
    public Object inputImageConstruction;

    public LogEvent() {
    }

    /** The event as built: its system info, its type and the image facts it reports. */
    public LogEvent(EventBuilder builder) {
        this.systemInfo = builder.settings;
        this.eventName = builder.type;
        this.inputImageConstruction = builder.payload;
    }
}
