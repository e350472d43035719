/*
 * Persists app and login state in MMKV through one shared manager. A default store holds the base
 * host, the current user id and a short history of user ids. Each user's profile and settings go
 * into a separate store whose id is that user id, which getMMKVWithUser looks up. init must run
 * before anything else so that MMKV has a root directory. Every user-scoped read, write and clear
 * throws UnsupportedOperationException when no user id is stored.
 */
package com.drarara.kit.data

import android.annotation.SuppressLint
import android.content.Context
import com.tencent.mmkv.MMKV
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.SettingsModel
import com.drarara.data.model.UserModel
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import com.drarara.data.type.toVoiceSpeed
import com.drarara.data.type.toVoiceType
import java.util.TreeSet

class MMKVManager {
    companion object {
        /**
         * Double-checked singleton: the volatile field lets the unlocked first read see an
         * instance published under the lock.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: MMKVManager? = null

        fun destroyInstance() {
            instance = null
        }

        fun getInstance(): MMKVManager {
            return instance ?: synchronized(this) {
                instance ?: MMKVManager().also { instance = it }
            }
        }
    }

    /**
     * Resolved on first use, so MMKV must already be initialized before any method touches it.
     */
    private val defaultMMKV: MMKV? by lazy { MMKV.defaultMMKV() }

    /**
     * Initializes MMKV only when no root directory exists yet, and seeds the default base host if
     * none has been stored.
     */
    fun init(context: Context) {
        if (!isInit()) MMKV.initialize(context)
        if (defaultMMKV?.decodeString(APP_BASE_HOST) == null) updateAppBaseHost("https://app-host.example/")
    }

    fun getLoginUserToken(): String {
        return getMMKVWithUser()?.decodeString(USER_TOKEN) ?: ""
    }

    fun getAppBaseHost(): String {
        return defaultMMKV?.decodeString(APP_BASE_HOST)
            ?: "https://app-host.example/"
    }

    /**
     * Throws when no user id is stored, which also stops every caller that needs the per-user
     * store.
     */
    fun getLoginUserId(): String =
        defaultMMKV?.decodeString(LOGIN_USER_ID) ?: throw UnsupportedOperationException(
            "用户未登陆，无法进行该操作"
        )

    fun isInit(): Boolean = MMKV.getRootDir() != null

    /**
     * With clearAll, wipes the user's own store and drops the id from the history; in both cases
     * the login id is removed last, because the steps before it still need to read that id.
     */
    fun clearLoginUserModel(clearAll: Boolean) {
        if (clearAll) {
            getMMKVWithUser()?.clearAll()
            val set =
                defaultMMKV?.decodeStringSet(HISTORY_USER_SET, TreeSet<String>())
            // Only a TreeSet result is changed and written back; any other returned set is left
            // untouched.
            if (set is TreeSet<String>) {
                set.let {
                    it.remove(getLoginUserId())
                    defaultMMKV?.encode(HISTORY_USER_SET, it)
                }
            }
        }
        defaultMMKV?.removeValueForKey(LOGIN_USER_ID)
    }

    /**
     * Each missing field becomes an empty string.
     */
    fun readLoginUserModel(): UserModel {
        return getMMKVWithUser().let {
            UserModel(
                id = it?.decodeString(LOGIN_USER_ID) ?: "",
                account = it?.decodeString(USER_ACCOUNT) ?: "",
                username = it?.decodeString(USER_USERNAME) ?: "",
                companyName = it?.decodeString(USER_COMPANY_NAME) ?: "",
                agencyName = it?.decodeString(USER_AGENCY_NAME) ?: "",
                channelId = it?.decodeString(USER_CHANNEL_ID) ?: "",
                channelName = it?.decodeString(USER_CHANNEL_NAME) ?: "",
                orgId = it?.decodeString(USER_ORG_ID) ?: "",
                token = it?.decodeString(USER_TOKEN) ?: ""
            )
        }
    }

    /**
     * Stored ints map back to enums through toVoiceType and toVoiceSpeed; unset keys fall back to
     * the first VoiceType, normal speed and both flags false.
     */
    fun readSettingsModel(): SettingsModel {
        return getMMKVWithUser().let {
            if (it == null) {
                return@let SettingsModel(
                    voiceType = VoiceType.values()[0],
                    voiceSpeed = VoiceSpeed.VOICE_SPEED_NORMAL,
                    videoUploadOnlyWiFi = false,
                    supportExternalCamera = false,
                    false,
                    true,
                    false
                )
            }
            val voiceType =
                it.decodeInt(USER_SETTINGS_VOICE_TYPE, VoiceType.values()[0].num)
            val voiceSpeed =
                it.decodeInt(USER_SETTINGS_VOICE_SPEED, VoiceSpeed.VOICE_SPEED_NORMAL.num)
            return@let SettingsModel(
                voiceType = voiceType.toVoiceType,
                voiceSpeed = voiceSpeed.toVoiceSpeed,
                videoUploadOnlyWiFi = it.decodeBool(
                    USER_SETTINGS_VIDEO_UPLOAD_ONLY_WIFI,
                    false
                ),
                supportExternalCamera = it.decodeBool(
                    USER_SETTINGS_SUPPORT_EXTERNAL_CAMERA_RECORD,
                    false
                ),
                false,
                true,
                false
            )
        }
    }

    fun saveLoginUserModel(user: UserModel) {
        // The id goes into the default store first, because getMMKVWithUser reads it to find the
        // user's own store.
        defaultMMKV?.let { mmkv ->
            mmkv.encode(LOGIN_USER_ID, user.id)
            val set = defaultMMKV?.decodeStringSet(HISTORY_USER_SET, TreeSet<String>())
            // An existing entry for the id is removed and added again; when a sixth id arrives,
            // the last id in sorted order is dropped to keep five.
            if (set is TreeSet<String>) {
                set.let {
                    if (it.contains(user.id)) it.remove(user.id)
                    it.add(user.id)
                    if (it.size > 5) it.remove(it.last())
                    defaultMMKV?.encode(HISTORY_USER_SET, it)
                }
            }
            getMMKVWithUser().let {
                if (it == null) return@let

                it.encode(LOGIN_USER_ID, user.id)
                it.encode(USER_ACCOUNT, user.account)
                it.encode(USER_USERNAME, user.username)
                it.encode(USER_COMPANY_NAME, user.companyName)
                it.encode(USER_AGENCY_NAME, user.agencyName)
                it.encode(USER_CHANNEL_ID, user.channelId)
                it.encode(USER_CHANNEL_NAME, user.channelName)
                it.encode(USER_ORG_ID, user.orgId)
                it.encode(USER_TOKEN, user.token)
            }
        }
    }

    /**
     * Saves the settings, with the enums stored as their num ints, then hands the same voice type
     * and speed to DraraRaSDK.
     */
    fun saveSettingsModel(settings: SettingsModel) {
        getMMKVWithUser().let {
            if (it == null) return@let

            it.encode(USER_SETTINGS_VIDEO_UPLOAD_ONLY_WIFI, settings.videoUploadOnlyWiFi)
            it.encode(USER_SETTINGS_SUPPORT_EXTERNAL_CAMERA_RECORD, settings.supportExternalCamera)
            it.encode(USER_SETTINGS_VOICE_TYPE, settings.voiceType.num)
            it.encode(USER_SETTINGS_VOICE_SPEED, settings.voiceSpeed.num)

            DraraRaSDK.setTTSVoiceType(settings.voiceType)
            DraraRaSDK.setTTSVoiceSpeed(settings.voiceSpeed)
        }
    }

    /**
     * Returns MMKV's write result, or false when the default store is unavailable.
     */
    fun updateAppBaseHost(host: String): Boolean {
        return defaultMMKV?.encode(APP_BASE_HOST, host) ?: false
    }

    private fun getMMKVWithUser(): MMKV? {
        return MMKV.mmkvWithID(getLoginUserId())
    }
}
