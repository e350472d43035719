/*
 * Declares a Binder client for a remote audio engine service, where the nested proxy wraps an
 * IBinder and turns each interface call into a synchronous transaction. Every call writes the
 * interface token, then its arguments, and sends them under a fixed transaction code. It then
 * rethrows any exception the service wrote into the reply before reading a result. Both parcels
 * are recycled on every path.
 */
package audioengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AudioEngine extends IInterface {
    abstract class AudioEngineStub extends Binder implements AudioEngine {
        public static final int DEFAULT_CODE = 0;

        /**
         * The wrapped binder is the proxy's only state, and each method sends through it.
         */
        public static final class AudioEngineProxy implements AudioEngine {
            public IBinder remote;

            public AudioEngineProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean isFeatureSupported(int feature) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
                    data.writeInt(feature);
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows an exception written by the service before the result is read, so a
                    // failed call never yields a stale boolean.
                    reply.readException();
                    boolean supported = true;
                    if (reply.readInt() == 0) {
                        supported = false;
                    }
                    return supported;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void initialize(String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.huawei.multimedia.audioengine.IHwAudioEngine");
                    data.writeString(name);
                    // A fixed string follows the name, so the service reads two strings in this
                    // order.
                    data.writeString("1.0.1");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean isFeatureSupported(int feature) throws RemoteException;

    void initialize(String name) throws RemoteException;
}
