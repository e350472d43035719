package app.parcel;

/** The model an event is about; its name goes into the event's system info. */
public final class RequestItem {
    public String primaryName;
}
