/*
 * Holds the app settings as one immutable value: voice type and speed, Wi-Fi-only video upload,
 * and flags for external camera, concat and OSS upload.
 */
package com.drarara.data.model

import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType

data class SettingsModel(
    val voiceType: VoiceType,
    val voiceSpeed: VoiceSpeed,
    val videoUploadOnlyWiFi: Boolean,
    val supportExternalCamera: Boolean,
    val supportConcat: Boolean,
    val supportOSSUpload : Boolean,
    //能够跳过检测打开录制界面
    val allowSkipDetectBeforeRecord : Boolean,
)
