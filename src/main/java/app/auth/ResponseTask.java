/*
 * Runs one request on whatever thread executes it. DispatchTask.dispatch is called synchronously
 * with the holder's context and params. The result is then normalized to a JSON object with a
 * status field and passed to AuthManager.dispatchResult. The holder's callback must be a
 * TaskResultCallback; if it is null, the result is discarded.
 */
package app.auth;

import org.json.JSONObject;

/**
 * ResponseTask：直接调用DispatchTask的dispatch()方法，再发送结果（立即调用）
 *
 * */
public final class ResponseTask implements Runnable {

    /** 请求参数 和 结果回调 */
    public final RequestHolder delegate;

    @Override
    public final void run() {
        // 直接调用DispatchTask的dispatch()方法，再发送结果（立即调用）
        long id = Thread.currentThread().getId();
        String.valueOf(id);
        RequestHolder requestHolder = delegate;
        // Blocks until dispatch returns, and the holder's callback field is read only after that.
        String result = new DispatchTask(requestHolder.context).dispatch(requestHolder.params);

        RequestHolder requestHolder1 = delegate;

        // 把最终的调用结果（result）发送给APP
        JSONObject resultJson;
        // Same normalization as ResponseSender.deliver. Null or unparsable text gives
        // {"status":-1}, and a parsed object that lacks status gets status -1 added.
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

        RequestHolder.Callback<String> eventListeningResult = requestHolder1.callback;
        if (eventListeningResult != null) {
            String responseText = resultJson.toString();
            // A callback of any other type throws ClassCastException here.
            TaskResultCallback resultCallback = (TaskResultCallback) eventListeningResult;
            AuthManager.dispatchResult(AuthManager.getInstance(resultCallback.context), responseText, resultCallback.callbackTag);
        }
    }

    /**
     * ResponseTask 执行线程
     *
     * @param delegate 请求参数 和 结果回调
     *
     * */
    public ResponseTask(RequestHolder delegate) {
        this.delegate = delegate;
    }
}
