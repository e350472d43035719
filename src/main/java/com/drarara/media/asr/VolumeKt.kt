/*
 * Parses volume JSON into a Volume without throwing.
 */
@file:JvmName("VolumeKt")

package com.drarara.media.asr

import org.json.JSONException
import org.json.JSONObject

fun parseVolumeJson(jsonStr: String): Volume {
    try {
        val jsonObject = JSONObject(jsonStr)
        val volumePercent = jsonObject.getInt("volume-percent")
        val volume = jsonObject.getInt("volume")
        return Volume(volumePercent, volume, jsonStr)
    } catch (e: JSONException) {
        e.printStackTrace()
    }

    // Reached when either key is missing or the text isn't JSON; keeps the raw string with both
    // numbers -1.
    return Volume(originalJson = jsonStr)
}
