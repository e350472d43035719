/*
 * Calling equals or hashCode here always throws NullPointerException.
 */
package app.parcel;

public final class PlaceholderEquality {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
