package app.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a status sent by AuthManager.dispatchResult to the listener registered under the
 * message's "listenerKey", on the main thread. Each listener gets one result.
 */
public final class AuthHandler extends Handler {

    public AuthHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        String listenerKey = msg.getData().getString("listenerKey");
        if (listenerKey == null) {
            return;
        }
        AuthListener listener = AuthManager.listeners.remove(listenerKey);
        if (listener != null) {
            listener.onAuthResult(msg.what, String.valueOf(msg.obj));
        }
    }
}
