package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Adds the back-press dispatcher to what LifecycleOwner requires.
 */
public interface Wwwwwwwwwwwwwwwwwwwwwwww_2 extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
