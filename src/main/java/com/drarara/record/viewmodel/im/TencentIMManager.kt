/*
 * Wraps the IM SDK singleton for one user. Construction initialises the SDK and attaches a
 * text-message listener, and a successful connection then triggers login with the supplied
 * signature. Incoming C2C text is parsed into a TencentIMModel and handed to the
 * TencentIMListener, which also hears about init, login, signature-expiry and send failures. The
 * isInit and isLogin flags gate the calls: login re-initialises after teardown, and sendMessage
 * does nothing until login has succeeded. onDestroy detaches the listener and uninitialises the
 * SDK.
 */
package com.drarara.record.viewmodel.im

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.drarara.media.LogTools
import com.drarara.record.data.model.TencentSigModel

class TencentIMManager(
    private val applicationContext: Context,
    private val userId: String,
    private val sig: TencentSigModel,
    private val tencentIMListener: TencentIMListener,
) {

    private val tag = TencentIMManager::class.simpleName ?: "TencentIMManager"

    private val manager: V2TIMManager = V2TIMManager.getInstance()

    /**
     * Set only by a successful login callback; cleared on login error, on being kicked offline and
     * in onDestroy.
     */
    private var isLogin = false

    /**
     * Set as soon as initSDK is called, before any connection result arrives.
     */
    private var isInit = false

    /**
     * 错误次数
     */
    private var loginErrorTimes = 0

    private var simpleMsgListener: V2TIMSimpleMsgListener? = null

    init {
        LogTools.d(tag, "IM appId is ${sig.sdkAppId}")
        initSdk()
        addMessageListener()
    }

    private fun addMessageListener() {
        val listener = object : V2TIMSimpleMsgListener() {
            override fun onRecvC2CTextMessage(
                msgID: String,
                sender: V2TIMUserInfo,
                text: String,
            ) {
                LogTools.i(tag, "收到的 IM 消息：$text")
                try {
                    // A fresh Gson with IMJsonDeserializer is built for each message. Exceptions,
                    // such as text that is not JSON or errors thrown by the listener, are logged
                    // and the message is dropped.
                    val gsonBuilder = GsonBuilder()
                    gsonBuilder.registerTypeAdapter(TencentIMModel::class.java,
                        IMJsonDeserializer())
                    val gson = gsonBuilder.create()

                    val result = gson.fromJson(text, TencentIMModel::class.java)
                    tencentIMListener.onRecvC2CTextMessage(msgID, sender.userID, result)

                } catch (ex: Exception) {
                    LogTools.i(tag, "Gson 反序列化失败：" + ex.message)
                }
            }
        }
        simpleMsgListener = listener
        manager.addSimpleMsgListener(listener)
    }

    private fun initSdk() {
        LogTools.i(tag, "IM 开始初始化")
        val config = V2TIMSDKConfig()
        config.logLevel = 4
        // On the constructor's path, login is reached only through onConnectSuccess, so a failed
        // connect reports initError and does not try to log in.
        manager.initSDK(applicationContext, sig.sdkAppId, config, object : V2TIMSDKListener() {
            override fun onConnectFailed(code: Int, error: String) {
                LogTools.i(tag, "IM 初始化失败")
                tencentIMListener.initError(code, error)
            }

            override fun onConnectSuccess() {
                LogTools.i(tag, "IM 初始化成功")
                login()
            }

            override fun onConnecting() {
                LogTools.i(tag, "IM 初始化中...")
            }

            override fun onKickedOffline() {
                // Only clears the flag and does not log in again, so sends are dropped until login
                // is called.
                isLogin = false
                LogTools.i(tag, "IM 被踢下线")
            }

            override fun onUserSigExpired() {
                LogTools.i(tag, "IM 用户签名过期")
                tencentIMListener.sigExpired(userId)
            }
        })
        isInit = true
    }

    /**
     * Before the SDK is initialised, this only re-initialises and re-attaches the listener, then
     * returns; the actual login runs later from onConnectSuccess.
     */
    fun login() {
        if (!isInit) {
            initSdk()
            addMessageListener()
            return
        }

        // A no-op once a login has succeeded; the flag is set only in the callback.
        if (isLogin) {
            return
        }
        manager.login(userId, sig.userSig, object : V2TIMCallback {
            override fun onSuccess() {
                isLogin = true
                LogTools.i(tag, "IM 登录成功")
                loginErrorTimes = 0
                tencentIMListener.loginSucceed()
            }

            override fun onError(code: Int, message: String) {
                isLogin = false
                LogTools.i(tag, "IM 登录失败，code: $code, message: $message")
                // Counts consecutive failures, so a third failure in a row reports times = 3; the
                // count is reset to 0 on success.
                loginErrorTimes += 1
                tencentIMListener.loginError(code, message, loginErrorTimes)
            }
        })
    }

    fun onDestroy() {
        isInit = false
        isLogin = false
        // The listener is removed before unInitSDK and the field is nulled, so a later login
        // attaches exactly one new listener.
        simpleMsgListener?.let { manager.removeSimpleMsgListener(it) }
        simpleMsgListener = null
        manager.unInitSDK()
    }

    fun sendMessage(userId: String, model: IMModel) {
        // Messages sent before login succeeds are dropped silently, with no listener callback.
        if (!isLogin) {
            return
        }
        // The same JSON string is reused for every retry, so each retry resends identical content.
        val messageJson = Gson().toJson(model.toModel())
        LogTools.i(tag, "请求发送的 IM 消息：$messageJson, userId is $userId")
        val callback: V2TIMSendCallback<V2TIMMessage> = object : V2TIMSendCallback<V2TIMMessage> {
            private var errorTimes = 0

            override fun onProgress(progress: Int) {}
            override fun onSuccess(t: V2TIMMessage?) {
                LogTools.i(tag, "发送的 IM 消息：$messageJson")
            }

            override fun onError(code: Int, desc: String) {
                LogTools.i(tag, "IM 消息发送失败：i is $code,$messageJson")
                // Code 20003 ends handling here, with no retry and no sendMessageError.
                if (code == 20003) {
                    return
                }
                // This counter belongs to this one send. First and second
                // failures resend, and the third reports to the listener.
                errorTimes += 1
                if (errorTimes < 3) {
                    // 重试发送
                    manager.sendC2CTextMessage(messageJson, userId, this)
                } else {
                    tencentIMListener.sendMessageError(desc, messageJson, userId)
                }
            }
        }
        manager.sendC2CTextMessage(messageJson, userId, callback)
    }
}
