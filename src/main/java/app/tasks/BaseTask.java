/*
 * Declares an empty abstract base, parameterized by a result type.
 */
package app.tasks;

public abstract class BaseTask<TResult> {

}
