/*
 * Completes a shared pending state at most once, either with a result or as cancelled, all under
 * that state's lock.
 */
package app.tasks;

import app.task.PendingTask;

public final class Task<TResult> {

    public final PendingTask<TResult> state = new PendingTask<TResult>();

    public final void setResult(TResult result) {
        PendingTask<TResult> pending = state;
        synchronized (pending.lock) {
            // Only the first completion takes effect.
            if (!pending.completed) {
                pending.completed = true;
                pending.result = result;
                // Waiting threads are woken before listeners run, and both happen while the lock
                // is still held.
                pending.lock.notifyAll();
                pending.notifyListeners();
            }
        }
    }

    public final void setCancelled() {
        PendingTask<TResult> pending = state;
        synchronized (pending.lock) {
            // Cancelling stores no result, and any later setResult is ignored.
            if (!pending.completed) {
                pending.completed = true;
                pending.lock.notifyAll();
                pending.notifyListeners();
            }
        }
    }

}
