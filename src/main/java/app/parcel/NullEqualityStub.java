/*
 * Overrides equals and hashCode so each call throws a NullPointerException.
 */
package app.parcel;

public final class NullEqualityStub {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
