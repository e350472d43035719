/*
 * Runnable adapter that runs a Callable and passes its value to the task's setResult; if the call
 * throws any Exception, the task is marked cancelled and the error is dropped.
 */
package app.task;

import java.util.concurrent.Callable;

import app.tasks.Task;

public final class CallableTask implements Runnable {
   public final Callable callable;
   public final Task task;

   public CallableTask(Task task, Callable callable) {
      this.task = task;
      this.callable = callable;
   }

   @Override
   public final void run() {
      try {
         this.task.setResult(this.callable.call());
      } catch (Exception e) {
         this.task.setCancelled();
      }

   }
}
