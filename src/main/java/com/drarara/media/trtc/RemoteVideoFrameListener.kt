/*
 * A callback that delivers remote video frames as raw bytes, with their size and the user type.
 */
package com.drarara.media.trtc

import com.drarara.media.data.UserType

interface RemoteVideoFrameListener {

    fun onVideoDataBack(
        data: ByteArray,
        width: Int,
        height: Int,
        userType: UserType
    )

}
