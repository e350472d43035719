/*
 * A callback that receives captured screen frames as a possibly null Bitmap with its width and
 * height.
 */
package com.drarara.media.screen

import android.graphics.Bitmap

interface ScreenFrameListener {

    fun onFrameDataBack(bitmap: Bitmap?, width: Int, height: Int)

}
