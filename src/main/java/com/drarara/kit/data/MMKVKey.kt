/*
 * Key names for MMKV storage. APP_BASE_HOST, LOGIN_USER_ID and HISTORY_USER_SET are read from the
 * default store, and the user and settings keys live in a store named after the logged-in user id,
 * which also holds LOGIN_USER_ID.
 */
package com.drarara.kit.data

const val APP_BASE_HOST = "app_base_host"
const val LOGIN_USER_ID = "login_user_id"
const val HISTORY_USER_SET = "history_user_set"
const val USER_TOKEN = "user_token"
const val USER_ACCOUNT = "user_account"
const val USER_USERNAME = "user_username"
const val USER_COMPANY_NAME = "user_company_name"
const val USER_CHANNEL_NAME = "user_channel_name"
const val USER_AGENCY_NAME = "user_agency_name"
const val USER_CHANNEL_ID = "user_channel_id"
const val USER_ORG_ID = "user_org_id"
const val USER_COMPANY_ID = "user_company_id"

const val USER_SETTINGS_VIDEO_UPLOAD_ONLY_WIFI = "user_settings_video_upload_only_wifi"
const val USER_SETTINGS_VOICE_TYPE = "user_settings_voice_type"
const val USER_SETTINGS_VOICE_SPEED = "user_settings_voice_speed"
const val USER_SETTINGS_SUPPORT_EXTERNAL_CAMERA_RECORD = "user_settings_support_external_camera_record"
