package app.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Copies the target state of each lifecycle event to the holder and to each of its items.
 */
public final class StateObserver implements LifecycleEventObserver {
    public final LifecycleStateHolder owner;

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LifecycleStateHolder target = this.owner;
        target.lifecycleState = event.getTargetState();
        // The holder's state is always set, but items receive the target state and onStateUpdated
        // only when registeredItems is non-null.
        if (target.registeredItems != null) {
            for (LifecycleStateItem model : target.items) {
                model.lifecycleState = event.getTargetState();
                model.onStateUpdated();
            }
        }
    }

    public StateObserver(LifecycleStateHolder owner) {
        this.owner = owner;
    }
}
