package tooYoung;

import app.parcel.RequestParams;

/** The system info of an event as sent: the params filled in for it. */
public final class EventSettings {
    public final RequestParams params;

    public EventSettings(RequestParams params) {
        this.params = params;
    }
}
