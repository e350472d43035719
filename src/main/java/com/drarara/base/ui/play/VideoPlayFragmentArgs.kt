/*
 * Converts one required string argument, videoPath, between a typed value and a Bundle or
 * SavedStateHandle. The two writers store it under the key "videoPath", and the two static readers
 * look it up under the same key, so that key must stay identical in all four places. Both readers
 * throw IllegalArgumentException when the key is absent, because the argument has no default.
 */
package com.drarara.base.ui.play

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class VideoPlayFragmentArgs(
  val videoPath: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("videoPath", this.videoPath)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("videoPath", this.videoPath)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VideoPlayFragmentArgs {
      bundle.classLoader = VideoPlayFragmentArgs::class.java.classLoader
      val __videoPath : String?
      if (bundle.containsKey("videoPath")) {
        // getString can return null even when the key exists, for example when null was stored,
        // hence the second check.
        __videoPath = bundle.getString("videoPath")
        if (__videoPath == null) {
          throw IllegalArgumentException("Argument \"videoPath\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoPath\" is missing and does not have an android:defaultValue")
      }
      return VideoPlayFragmentArgs(__videoPath)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        VideoPlayFragmentArgs {
      val __videoPath : String?
      if (savedStateHandle.contains("videoPath")) {
        __videoPath = savedStateHandle["videoPath"]
        if (__videoPath == null) {
          throw IllegalArgumentException("Argument \"videoPath\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"videoPath\" is missing and does not have an android:defaultValue")
      }
      return VideoPlayFragmentArgs(__videoPath)
    }
  }
}
