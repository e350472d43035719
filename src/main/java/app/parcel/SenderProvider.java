/*
 * Supplies a byte-array transport on the FIREBASE_ML_SDK channel, choosing its encoding from kind
 * on every get call.
 */
package app.parcel;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.firebase.inject.Provider;

/** Makes the transport that sends serialized ML Kit events: JSON for kind 2, protobuf otherwise. */
public final class SenderProvider implements Provider<Transport<byte[]>> {
    public final TransportFactory factory;
    public final int kind;

    public SenderProvider(TransportFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public Transport<byte[]> get() {
        // The identity transformer sends the bytes as given; only kind 2 selects json, so kind 1
        // or 3, for example, selects proto.
        return factory.getTransport("FIREBASE_ML_SDK", byte[].class, Encoding.of(kind == 2 ? "json" : "proto"), bytes -> bytes);
    }
}
