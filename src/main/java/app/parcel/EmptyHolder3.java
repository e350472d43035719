/*
 * A stateless class whose equals and hashCode throw NullPointerException on any call.
 */
package app.parcel;

public final class EmptyHolder3 {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
