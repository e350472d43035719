package tooYoung;

import app.parcel.RequestItem;

/** One usage event being put together: its type, the image snapshot and the system info. */
public final class EventBuilder {
    public ConfigSnapshot payload;
    public EventType type;
    public RequestItem item;
    public EventSettings settings;
}
