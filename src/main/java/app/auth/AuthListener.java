package app.auth;

/**
 * 授权完成事件监听
 */
public interface AuthListener {

    /**
     * 授权结果回调
     * @param statusCode 状态码
     * @param responseText 结果信息
     */
    void onAuthResult(int statusCode, String responseText);

}
