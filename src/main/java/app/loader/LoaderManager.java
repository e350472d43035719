package app.loader;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class LoaderManager {

    /**
     * Creates a loader manager bound to the owner's view model store.
     */
    public static LoaderManagerImpl getLoaderManager(LifecycleOwner lifecycleOwner) {
        // The owner must also implement ViewModelStoreOwner, or this cast throws
        // ClassCastException.
        return new LoaderManagerImpl(lifecycleOwner, ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }
}
