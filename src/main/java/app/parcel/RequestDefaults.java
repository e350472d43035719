package app.parcel;

/** The first code a report request starts from. */
public final class RequestDefaults {
    public static int initialCode;

    private RequestDefaults() {
    }
}
