/*
 * Holds one shared pool for background work and an executor that runs each command inline on the
 * caller's thread.
 */
package app.tasks;

import app.task.TaskExecutors;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutors {

    public static final BackgroundExecutors instance = new BackgroundExecutors();

    public final ThreadPoolExecutor   backgroundExecutor;
    public final DirectExecutor       directExecutor;

    public BackgroundExecutors() {
        TaskExecutors taskExecutors = TaskExecutors.instance;
        // The queue is unbounded, so it never fills and the pool never grows past the core size;
        // extra commands wait in the queue instead.
        backgroundExecutor = new ThreadPoolExecutor(
                TaskExecutors.CORE_POOL_SIZE,
                TaskExecutors.MAXIMUM_POOL_SIZE,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Core threads may also exit after one second idle, so an unused pool keeps no threads
        // alive.
        backgroundExecutor.allowCoreThreadTimeOut(true);
        directExecutor     = new DirectExecutor();
        TaskExecutors.MainThreadExecutor mainThreadExecutor = TaskExecutors.instance.mainThreadExecutor;
    }

    /** Runs each command immediately on the calling thread. */
    public static final class DirectExecutor implements Executor {

        @Override
        public final void execute(Runnable command) {
            command.run();
        }

    }

}
