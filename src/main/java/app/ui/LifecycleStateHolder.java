package app.ui;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the lifecycle state StateObserver last saw and the items it passes that state to.
 */
public class LifecycleStateHolder {
    public Lifecycle.State lifecycleState;
    public List<LifecycleStateItem> registeredItems;
    public final List<LifecycleStateItem> items = new ArrayList<>();
}
