/*
 * Single-method callback receiving a finished snapshot bitmap, which may be null.
 */
package com.drarara.media

import android.graphics.Bitmap

fun interface SnapshotListener {
    fun onSnapshotComplete(bitmap: Bitmap?)
}
