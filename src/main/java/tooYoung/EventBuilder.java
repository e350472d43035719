package tooYoung;

/** One usage event being put together: its payload is the image snapshot. */
public final class EventBuilder {
    public ConfigSnapshot payload;
}
