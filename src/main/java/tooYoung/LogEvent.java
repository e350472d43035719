package tooYoung;

/** The logged event that LogEventEncoder writes: its system info, name and image construction. */
public final class LogEvent {
    public Object systemInfo;
    public Object eventName;
    public Object inputImageConstruction;
}
