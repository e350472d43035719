/*
 * Turns a raw result string into a JSON object that always has a status field, then hands its text
 * to AuthManager.dispatchResult. The listener in eventListeningResult must be set before deliver
 * runs, or the result is discarded.
 */
package app.auth;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * ResponseSender：发送结果（为应用准备结果）
 *
 * **/
public final class ResponseSender {

    public ArrayList items = null;

    /** 事件监听结果（方便在对应事件中 监听执行结果） */
    public Callback<String> eventListeningResult = null;

    /** APP上下文 */
    public Context context;

    /**
     * ResponseSender：发送调用结果
     *
     * */
    public final void deliver(String result) {

        // 结果无法解析或缺少status时，status为-1
        JSONObject resultJson;
        // A null result becomes the empty string, which fails to parse and so yields
        // {"status":-1}. Input like {"a":1} becomes {"a":1,"status":-1}, while an existing status
        // is kept.
        try {
            if (result == null) {
                result = "";
            }
            resultJson = new JSONObject(result);

            if (!resultJson.has("status")) {
                resultJson.put("status", -1);
            }
        } catch (org.json.JSONException e) {
            resultJson = new JSONObject();
            try {
                resultJson.put("status", -1);
            } catch (org.json.JSONException e1) {
                e1.printStackTrace();
            }
        }

        Callback<String> eventListeningResult = this.eventListeningResult;
        if (eventListeningResult != null) {
            String responseText = resultJson.toString();
            // The cast requires the listener to be a SenderResultCallback. Its context selects the
            // AuthManager instance, and its callbackTag travels with the text.
            SenderResultCallback resultCallback = (SenderResultCallback) eventListeningResult;
            AuthManager.dispatchResult(AuthManager.getInstance(resultCallback.context), responseText, resultCallback.callbackTag);
        }
    }

    /**
     * @param context APP上下文
     *
     * */
    public ResponseSender(Context context) {
        this.context = context;
    }

    /** 结果回调 */
    public interface Callback<Result> {}
}
