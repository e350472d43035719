package app.auth;

import android.content.Context;

/**
 * The result callback of a RequestHolder: ResponseTask routes the result to AuthManager with this
 * context and tag (the listener key).
 */
public final class TaskResultCallback implements RequestHolder.Callback<String> {
    public final Context context;
    public final String callbackTag;

    public TaskResultCallback(Context context, String callbackTag) {
        this.context = context;
        this.callbackTag = callbackTag;
    }
}
