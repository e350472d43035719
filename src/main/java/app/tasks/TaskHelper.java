/*
 * Declares an empty abstract class with no members or behavior.
 */
package app.tasks;

public abstract class TaskHelper {


}
