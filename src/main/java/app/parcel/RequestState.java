/*
 * Holds six mutable public references for one request, with no logic of its own.
 */
package app.parcel;

public final class RequestState {
    public RequestKind request;
    public ThicknessType thickness;
    public ServiceBindings bindings;
    public RequestItem item;
    public Snapshot snapshot;
    public RequestHolder holder;
}
