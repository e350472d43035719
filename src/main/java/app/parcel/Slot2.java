/*
 * Mutable holder for a payload and a boxed index, both null initially.
 */
package app.parcel;

public final class Slot2 {

    public Payload payload;
    public Integer index;

    public Slot2() {}
}
