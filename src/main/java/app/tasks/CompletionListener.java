/*
 * Defines a single no-argument completion callback that carries no result.
 */
package app.tasks;

public interface CompletionListener<TResult> {

    void onComplete();

}
