package app.parcel;

import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.concurrent.Callable;

/** Reads the ML Kit instance id from the shared preferences, off the calling thread. */
public final class SettingsCallable implements Callable<String> {
    public final SharedPrefManager store;
    public final int kind;

    public SettingsCallable(SharedPrefManager store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public String call() {
        return store.getMlSdkInstanceId();
    }
}
