// Stand-in for the Baidu LBS auth server call (the SDK's key check over the network, not served here): there is no auth server, so every request is refused (no answer, which ResponseTask delivers as status -1).
package app.auth;

import android.content.Context;

import java.util.HashMap;

public final class DispatchTask {
    public final Context context;

    public DispatchTask(Context context) {
        this.context = context;
    }

    /**
     * Sends the request to the auth server and returns its answer. No server can be reached, so
     * there is no answer.
     */
    public String dispatch(HashMap<String, String> params) {
        return null;
    }
}
