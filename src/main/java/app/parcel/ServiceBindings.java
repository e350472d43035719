/*
 * Copies the five untyped members of a Bindings into typed final fields by casting each one.
 */
package app.parcel;

public final class ServiceBindings {

    public final Registry registry;
    public final ItemListHolder observers;
    public final SharedRef<Listener> listeners;
    public final SharedRef<CacheEntry> cache;
    public final MessageTypeMarker timer;

    /**
     * A member of the wrong type makes construction fail with ClassCastException.
     */
    public ServiceBindings(Bindings holder) {
        this.registry = (Registry) holder.registry;
        this.observers = (ItemListHolder) holder.observers;
        this.listeners = (SharedRef) holder.listeners;
        this.cache = (SharedRef) holder.cache;
        this.timer = (MessageTypeMarker) holder.timer;
    }
}
