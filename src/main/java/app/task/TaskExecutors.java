/*
 * Singleton that holds pool sizes computed from the processor count, plus an Executor that runs
 * work on the main thread.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
   public static final TaskExecutors instance = new TaskExecutors();
   public static final int CORE_POOL_SIZE;
   public static final int MAXIMUM_POOL_SIZE;
   public final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

   static {
      int processors = Runtime.getRuntime().availableProcessors();
      // With 4 processors this gives a core size of 5 and a maximum of 9.
      CORE_POOL_SIZE = processors + 1;
      MAXIMUM_POOL_SIZE = processors * 2 + 1;
   }

   /**
    * Each execute posts to a new main-looper Handler, so the runnable runs later on the main
    * thread, even when execute is called from that thread.
    */
   public static final class MainThreadExecutor implements Executor {
      @Override
      public final void execute(Runnable runnable) {
         (new Handler(Looper.getMainLooper())).post(runnable);
      }
   }
}
