/*
 * Callbacks through which TencentIMManager reports init, login, incoming-message and send
 * outcomes.
 */
package com.drarara.record.viewmodel.im

interface TencentIMListener {


    /**
     * IM 初始化失败
     */
    fun initError(code: Int, message: String)

    /**
     * 登录失败
     */
    fun loginError(code: Int, message: String, times: Int)

    /**
     * im 登录成功
     */
    fun loginSucceed()

    fun sigExpired(userId: String)

    fun onRecvC2CTextMessage(msgId: String, userId: String, model: TencentIMModel)

    /**
     * Called after a send fails for the third time; message is the SDK's error text.
     */
    fun sendMessageError(message: String, messageContent: String, receiverId: String)
}
