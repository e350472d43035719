/*
 * Turns server status codes into app-wide EventBus events: a too-low version posts VersionEvent,
 * an expired token posts LogoutEvent, and all other codes are ignored.
 */
package com.drarara.data.network

import com.drarara.data.eventbus.LogoutEvent
import com.drarara.data.eventbus.VersionEvent
import org.greenrobot.eventbus.EventBus

object HttpConstants {
    /**
     * Success is 0, not HTTP 200.
     */
    const val HTTP_CODE_SUCCESS = 0
    const val HTTP_CODE_FAILED = 500
    const val HTTP_CODE_VERSION_TOO_LOW = 402
    const val HTTP_CODE_TOKEN_TIMEOUT = 401;
    const val HTTP_CODE_NOT_FOUND = 404
    const val HTTP_CODE_MERGE_UPLOAD_ID_NOT_FOUND = 902

    /**
     * The message is not read; codes such as 500, 404 or 902 end in the empty branch.
     */
    fun errorHandle(code: Int, message: String?) {
        when (code) {
            HTTP_CODE_VERSION_TOO_LOW -> {
                EventBus.getDefault()
                    .post(VersionEvent())
            }
            HTTP_CODE_TOKEN_TIMEOUT -> {
                EventBus.getDefault()
                    .post(LogoutEvent())
            }
            else -> {

            }
        }
    }
}
