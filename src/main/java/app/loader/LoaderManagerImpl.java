/*
 * Keeps loader records in a view model, so they live as long as the owner's view model store, and
 * builds debug text for the manager and its records. The constructor fetches the LoaderViewModel
 * from the given store, or creates one through FACTORY, so every manager built on the same store
 * shares one IntSparseArray of LoaderInfo keyed by int id. When the store clears that view model,
 * onCleared empties the array.
 */
package app.loader;

import collection.IntSparseArray;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManager {
    public final LifecycleOwner lifecycleOwner;

    public final LoaderViewModel loaderViewModel;

    public LoaderManagerImpl(LifecycleOwner lifecycleOwner, ViewModelStore store) {
        this.lifecycleOwner = lifecycleOwner;
        // ViewModelProvider returns the LoaderViewModel already held in the store if there is one
        // and only calls FACTORY otherwise, so loaders carry over between manager instances.
        this.loaderViewModel = new ViewModelProvider(store, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    @Deprecated
    public final void dump(String prefix, PrintWriter writer) {
        if (this.loaderViewModel.loaders.size() > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            // Nested fields are indented four spaces deeper than the section header.
            String innerPrefix = prefix + "    ";

            if (this.loaderViewModel.loaders.size() > 0) {
                LoaderInfo info = this.loaderViewModel.loaders.valueAt(0);

                writer.print(prefix);
                writer.print("  #");
                IntSparseArray<LoaderInfo> loaders = this.loaderViewModel.loaders;
                // The raw keys field is read directly below rather than through an accessor, so
                // pending removals are compacted first.
                if (loaders.garbage) {
                    loaders.gc();
                }
                writer.print(loaders.keys[0]);
                writer.print(": ");
                writer.println(info.toString());
                writer.print(innerPrefix);
                writer.print("mId=");
                writer.print(0);
                writer.print(" mArgs=");
                writer.println((Object) null);
                writer.print(innerPrefix);
                writer.print("mLoader=");
                writer.println((Object) null);
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        // The identity hash in hex tells instances apart; for a hash of 0x1a2b the output starts
        // "LoaderManager{1a2b in ".
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        androidx.core.util.DebugUtils.buildShortClassTag(this.lifecycleOwner, sb);
        sb.append("}}");
        return sb.toString();
    }

    public static final class LoaderViewModel extends ViewModel {
        /**
         * Both create overloads build a fresh LoaderViewModel whatever class is asked for, and the
         * extras variant just delegates.
         */
        public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
            @Override
            public final ViewModel create(Class cls, CreationExtras extras) {
                return create(cls);
            }

            @Override
            public final <T extends ViewModel> T create(Class<T> modelClass) {
                // The cast is unchecked, so callers must request LoaderViewModel.class or fail
                // later at the use site.
                return (T) new LoaderViewModel();
            }
        };

        /**
         * Maps each loader id to its LoaderInfo record.
         */
        public IntSparseArray<LoaderInfo> loaders = new IntSparseArray<>();

        @Override
        public final void onCleared() {
            super.onCleared();

            if (this.loaders.size() > 0) {
                this.loaders.valueAt(0).getClass();
                throw null;
            }
            // Nulls each used value slot so the records can be collected, then resets count and
            // garbage so the array reads as empty without reallocating.
            IntSparseArray<LoaderInfo> loaderArray = this.loaders;
            int n = loaderArray.count;
            Object[] objectArray = loaderArray.values;
            for (int i = 0; i < n; ++i) {
                objectArray[i] = null;
            }
            loaderArray.count = 0;
            loaderArray.garbage = false;
        }
    }

    /**
     * LiveData carrying one loader's result; setValue and removeObserver pass straight to
     * MutableLiveData.
     */
    public static final class LoaderInfo<D> extends MutableLiveData<D> {
        @Override
        public final void setValue(D value) {
            super.setValue(value);
        }

        @Override
        public final void removeObserver(Observer<? super D> observer) {
            super.removeObserver(observer);
        }

        @Override
        public final void onActive() {
            throw null;
        }

        @Override
        public final void onInactive() {
            throw null;
        }

        @Override
        public final String toString() {
            // Produces "LoaderInfo{<hex identity hash> #0 : <class tag>}}".
            StringBuilder sb = new StringBuilder(64);
            sb.append("LoaderInfo{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" #");
            sb.append(0);
            sb.append(" : ");
            androidx.core.util.DebugUtils.buildShortClassTag(null, sb);
            sb.append("}}");
            return sb.toString();
        }

    }
}
