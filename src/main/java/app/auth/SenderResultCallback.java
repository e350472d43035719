package app.auth;

import android.content.Context;

/**
 * The result callback of a ResponseSender: deliver routes the result to AuthManager with this
 * context and tag (the listener key).
 */
public final class SenderResultCallback implements ResponseSender.Callback<String> {
    public final Context context;
    public final String callbackTag;

    public SenderResultCallback(Context context, String callbackTag) {
        this.context = context;
        this.callbackTag = callbackTag;
    }
}
