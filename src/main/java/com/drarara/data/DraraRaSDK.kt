package com.drarara.data

import android.net.Uri
import android.util.Base64
import app.ui.WebLink
import com.google.gson.Gson
import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.VcsToken
import com.drarara.data.entry.WeChat
import com.drarara.data.model.CloudConfigModel
import com.drarara.data.model.ConfigModel
import com.drarara.data.model.SettingsModel
import com.drarara.data.model.UserModel
import com.drarara.data.network.WebApi
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import java.net.URLEncoder
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

object DraraRaSDK {

    // Callers read these both as properties and through the getX() functions below; the property
    // getters carry their own JVM names so that the two forms do not clash.
    @get:JvmName("vcsHost")
    lateinit var vcsHost: String
        private set
    @get:JvmName("weChat")
    lateinit var weChat: WeChat
        private set
    @get:JvmName("settings")
    lateinit var settings: SettingsModel
        private set
    @get:JvmName("user")
    lateinit var user: UserModel
        private set

    /**
     * The JVM setter is named cloud so it does not clash with setCloud below; both write the same
     * field.
     */
    @set:JvmName("cloud")
    var cloud: CloudConfigModel? = null

    private var currentConfig: ConfigModel? = null

    /**
     * Assigning goes through [setConfig]; null clears it.
     */
    var config: ConfigModel?
        @JvmName("config") get() = currentConfig
        /**
         * A non-null value goes through setConfig and is dropped while cloud is null, whereas
         * clearing works at any time.
         */
        @JvmName("config") set(value) {
            if (value == null) currentConfig = null else setConfig(value)
        }

    fun getConfig(): ConfigModel? = config

    fun setCloud(cloud: CloudConfigModel) {
        DraraRaSDK.cloud = cloud
    }

    fun init(
        vcsHost: String,
        weChat: WeChat,
        settings: SettingsModel,
    ) {
        DraraRaSDK.vcsHost = vcsHost
        DraraRaSDK.weChat = weChat
        DraraRaSDK.settings = settings
    }

    fun updateUser(agent: AgentInfo) {
        // Each call stamps the current milliseconds, so the token changes on every update, even
        // for the same agent.
        val timestamp = System.currentTimeMillis().toString()
        val vcs = VcsToken(
            lastLoginTime = timestamp,
            account = agent.agentCode
        )
        user = UserModel(
            encryptUser(vcs),
            agent.agentCode,
            agent.agentCode,
            agent.agentName,
            "",
            "",
            agent.agentChannelId,
            "",
            agent.agentOrgId
        )
    }

    /**
     * Call setCloud first: the stored config is a copy holding the cloud value at this moment, and
     * a later setCloud does not refresh it.
     */
    fun setConfig(config: ConfigModel) {
        if ("baidu" == "baidu") {
            // Only applied once a cloud configuration is available
            cloud?.let { currentConfig = config.copy(cloud = it) }
        } else {
            currentConfig = config
        }
    }

    fun setTTSVoiceType(voiceType: VoiceType) {
        // getSettings throws until init has run; each setter copies the whole model, so the three
        // setters never undo each other's changes.
        settings = getSettings().copy(voiceType = voiceType)
    }

    fun setTTSVoiceSpeed(voiceSpeed: VoiceSpeed) {
        settings = getSettings().copy(voiceSpeed = voiceSpeed)
    }

    fun setSupportExternalCameraRecord(supportExternalCameraRecord: Boolean) {
        settings = getSettings().copy(supportExternalCamera = supportExternalCameraRecord)
    }

    /**
     * user is only set by updateUser, so this stays false after init alone.
     */
    val isInit: Boolean
        get() = ::vcsHost.isInitialized && ::weChat.isInitialized && ::user.isInitialized && ::settings.isInitialized

    val token: String
        get() = getUser().token

    @get:JvmName("userId")
    val userId: String
        get() = getUser().id

    fun getUserId(): String = userId

    fun getUser(): UserModel = user

    fun getVcsHost(): String = vcsHost

    fun getSettings(): SettingsModel = settings

    fun getWeChat(): WeChat = weChat

    private fun encryptUser(vcs: VcsToken): String {
        val content = Gson().toJson(vcs).toByteArray()
        // Placeholder: the real DES key is not part of the source
        val password = "YOUR_TOKEN_KEY".toByteArray()
        // Base64 without line breaks, then URL-encoding, keeps '+', '/' and '=' from breaking a
        // query string.
        val encode = Base64.encodeToString(encrypt(content, password), Base64.NO_WRAP)
        return URLEncoder.encode(encode, "UTF-8")
    }

    /**
     * DESKeySpec takes the first 8 bytes of password as the key and throws if there are fewer, so
     * the call fails rather than padding a short key.
     */
    @Throws(Exception::class)
    private fun encrypt(datasource: ByteArray?, password: ByteArray?): ByteArray {
        // 生成一个可信任的随机数源
        val sr = SecureRandom()
        // 从原始密钥数据创建DESKeySpec对象
        val dks = DESKeySpec(password)
        // 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val key: SecretKey = keyFactory.generateSecret(dks)
        // Cipher对象实际完成加密操作
        val cipher = Cipher.getInstance("DES")
        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, key, sr)
        // 正式执行加密操作
        return cipher.doFinal(datasource)
    }

    fun getWebLink(scheme: String, title: String, url: String): WebLink {
        // For example, title "a b" becomes title=a%20b, so spaces and '&' in either value cannot
        // split the query.
        val link = "$scheme://dualrecord/web?title=${Uri.encode(title)}&url=${Uri.encode(url)}"
        return WebLink(deepLink = Uri.parse(link))
    }

    fun getTransactionLink(scheme: String, id: Int): WebLink {
        val link = "$scheme://dualrecord/transaction?id=$id"
        return WebLink(deepLink = Uri.parse(link))
    }

    fun getListLink(scheme: String, isRebut: Boolean): WebLink {
        val link = "$scheme://dualrecord/list?isRebut=$isRebut"
        return WebLink(deepLink = Uri.parse(link))
    }

    fun getCreateWebLink(scheme: String, transactionMeta: String?): WebLink {
        // Create passes no transaction number, while edit and rebut pass no meta; all three use an
        // empty title.
        return getTransactionWebLink(scheme, "", WebApi.TRANSACTION, null, transactionMeta)
    }

    fun getEditWebLink(scheme: String, transactionNo: String): WebLink {
        return getTransactionWebLink(scheme, "", WebApi.TRANSACTION, transactionNo, null)
    }

    fun getRebutWebLink(scheme: String, transactionNo: String): WebLink {
        return getTransactionWebLink(scheme, "", WebApi.REBUT_REASON, transactionNo, null)
    }

    private fun getTransactionWebLink(
        scheme: String,
        title: String,
        url: String,
        transactionNo: String?,
        transactionMeta: String?
    ): WebLink {
        // Unlike getWebLink, title and url are inserted unencoded, and a null number or meta
        // appears as the text null. '#' is escaped afterwards so Uri.parse does not treat the rest
        // as a fragment.
        val query = buildString {
            append("$scheme://dualrecord/web?title=$title&url=$url")
            append("&transactionNo=$transactionNo")
            append("&transactionMeta=$transactionMeta")
        }.replace("#", "%23")
        return WebLink(deepLink = Uri.parse(query))
    }
}
