package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The background executor usage reports run on, so a caller never waits for one. */
public enum DispatchExecutor implements Executor {
    INSTANCE;

    private final Executor executor = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
