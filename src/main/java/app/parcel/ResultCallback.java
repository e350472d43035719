/*
 * Implementers receive a RequestPayload through the single onResult method.
 */
package app.parcel;

public interface ResultCallback {
    void onResult(RequestPayload payload);
}
