package app.parcel;

import com.google.android.gms.common.internal.LibraryVersion;

import java.util.concurrent.Callable;

/** Reads the version of the named library, off the calling thread. */
public final class StringCallable implements Callable<String> {
    public final int kind;
    public final String library;

    public StringCallable(int kind, String library) {
        this.kind = kind;
        this.library = library;
    }

    @Override
    public String call() {
        return LibraryVersion.getInstance().getVersion(library);
    }
}
