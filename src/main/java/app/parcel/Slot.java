/*
 * Declares a final class that only overrides equals and hashCode.
 */
package app.parcel;

public final class Slot {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
