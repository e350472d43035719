/*
 * Holds what one dispatch run needs: the app context given at construction, a string-keyed
 * parameter map and an optional result callback, both null until assigned.
 */
package app.auth;

import android.content.Context;

import java.util.HashMap;

/**
 * RequestHolder：保存调用dispatch所需的上下文、业务参数和结果回调
 *
 * **/
public final class RequestHolder {

    /** 业务所需参数 */
    public HashMap<String, String> params = null;

    /** 事件监听结果（方便在对应事件中 监听执行结果） */
    public Callback<String> callback = null;

    /** APP上下文 */
    public Context context;

    public RequestHolder (Context context) {
        this.context = context;
    }

    /** 结果回调 */
    public interface Callback<Result> {}
}
