/*
 * Immutable data holder grouping appId, userId, roomId and userSig together.
 */
package com.drarara.media.trtc

data class TRTCParamBean(
    val appId: Int,
    val userId: String,
    val roomId: Int,
    val userSig: String
)
