package app.ui;

import androidx.lifecycle.Lifecycle;

/**
 * An item of a LifecycleStateHolder: told each new state through onStateUpdated.
 */
public abstract class LifecycleStateItem {
    public Lifecycle.State lifecycleState;

    public abstract void onStateUpdated();
}
