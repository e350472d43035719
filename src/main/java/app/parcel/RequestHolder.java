/*
 * Keeps the source reference that a factory held at construction time.
 */
package app.parcel;

public final class RequestHolder {

    public final RequestSource source;

    public RequestHolder(RequestFactory factory) {
        this.source = factory.source;
    }
}
