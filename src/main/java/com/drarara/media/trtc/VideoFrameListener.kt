/*
 * Receives a texture id with its possibly null EGL context and frame size.
 */
package com.drarara.media.trtc

import android.opengl.EGLContext

interface VideoFrameListener {
    fun onFrameAvailable(textureId: Int, glContextHolder: EGLContext?, width: Int, height: Int)
}
