/*
 * Task that holds a result, a completion flag and a listener list, all guarded by one lock object;
 * notifyListeners calls each listener in order while holding that lock.
 */
package app.task;

import java.util.ArrayList;
import java.util.Iterator;

import app.tasks.BaseTask;
import app.tasks.CompletionListener;

public final class PendingTask<TResult> extends BaseTask<TResult> {
   public final Object lock = new Object();
   public ArrayList listeners = new ArrayList();
   public boolean completed;
   public TResult result;

   public final void notifyListeners() {
      synchronized (this.lock) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            CompletionListener listener = (CompletionListener)iterator.next();

            try {
               listener.onComplete();
            } catch (RuntimeException e) {
               // A throwing listener stops the loop before the list is nulled, so any later
               // listeners are skipped.
               throw e;
            } catch (Exception e) {
               throw new RuntimeException(e);
            }
         }

         // After this the list is null, so a second call to notifyListeners would throw
         // NullPointerException.
         this.listeners = null;
      }
   }
}
