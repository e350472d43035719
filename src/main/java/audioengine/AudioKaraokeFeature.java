/*
 * Declares a Binder client for a remote karaoke feature, and its proxy marshals each call into a
 * transaction on the wrapped IBinder. The calls use codes 2, 4 and 5. Each one writes the
 * interface token first and checks the reply for a remote exception before reading anything else.
 * The enable and setParameter calls return the integer the service sends back.
 */
package audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AudioKaraokeFeature extends IInterface {
    abstract class KaraokeFeatureStub extends Binder implements AudioKaraokeFeature {
        public static final int DEFAULT_CODE = 0;

        public static final class KaraokeFeatureProxy implements AudioKaraokeFeature {
            public IBinder remote;

            public KaraokeFeatureProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final int enable(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The integer result is read only after readException, which matches the order
                    // in which the service writes the reply.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int setParameter(int value, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    // The key goes into the parcel before the value
                    data.writeString(key);
                    data.writeInt(value);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setup(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioKaraokeFeature");
                    data.writeString(name);
                    // Sends code 5 and expects no result, but still calls readException so that
                    // remote failures surface here.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int enable(boolean enabled) throws RemoteException;

    int setParameter(int value, String key) throws RemoteException;

    void setup(String name) throws RemoteException;
}
