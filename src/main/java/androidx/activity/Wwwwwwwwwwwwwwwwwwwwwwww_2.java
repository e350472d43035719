package androidx.activity;

import androidx.lifecycle.Wwwwwwwwwwwwwww_2;

/**
 * Adds the back-press dispatcher to what Wwwwwwwwwwwwwww_2 requires.
 */
public interface Wwwwwwwwwwwwwwwwwwwwwwww_2 extends Wwwwwwwwwwwwwww_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
