/*
 * Wraps a LiveData payload so it is consumed once: the first getContentIfNotHandled call returns
 * the content and marks it handled, later calls return null, while peekContent always returns it.
 */
package com.weltevo.base.data;

public final class LiveDataEvent<T> {
    private boolean hasBeenHandled;
    private final T content;

    public LiveDataEvent(T content) {
        this.content = content;
    }

    /**
     * Null content also yields null here, so a null result alone doesn't show the event was
     * already handled.
     */
    public final T getContentIfNotHandled() {
        T result;
        if (this.hasBeenHandled) {
            result = null;
        } else {
            this.hasBeenHandled = true;
            result = this.content;
        }
        return result;
    }

    public final boolean getHasBeenHandled() {
        return this.hasBeenHandled;
    }

    public final T peekContent() {
        return this.content;
    }
}
