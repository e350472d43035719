/*
 * Names of the custom headers for client type, version, user token and CMS token, plus the Android
 * client-type value.
 */
package com.drarara.data.network

const val HEADER_CLIENT_TYPE = "x-ycore-client-type"
const val HEADER_USER_TOKEN = "x-ycore-auth-user-token"
const val HEADER_CMS_TOKEN = "x-ycore-cms-token"
const val HEADER_VERSION_CODE = "x-ycore-client-version"
const val CLIENT_TYPE = "Android"
