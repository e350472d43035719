/*
 * Single-method interface, so callers can pass a lambda taking userId and isEnter.
 */
package com.drarara.media.trtc

fun interface UserEnterRoomCallback {
    /**
     * 对方进入房间
     * [userId] 对方用户id
     */
    fun userEnter(userId: String, isEnter: Boolean)
}
