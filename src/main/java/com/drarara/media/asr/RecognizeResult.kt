/*
 * Turns one JSON recognition payload into an immutable result whose resultType string drives the
 * partial, final and nlu flags. parseJson reads most fields leniently and keeps only the first
 * recognized string. It returns null when the text is not JSON or origin_result is absent.
 */
package com.drarara.media.asr

import org.json.JSONException
import org.json.JSONObject

data class RecognizeResult(
    val originalJson: String,
    val error: Int = -1,
    val subError: Int = -1,
    val desc: String,
    val resultType: String,
    val resultsRecognition: String?,
    val originalResult: String?
) {

    /**
     * The default of -1 counts as an error, but parseJson stores 0 when the payload has no error
     * key.
     */
    fun hasError() = error != 0

    val isPartialResult: Boolean
        get() = resultType == "partial_result"

    val isFinalResult: Boolean
        get() = resultType == "final_result"

    val isNluResult: Boolean
        get() = resultType == "nlu_result"


    companion object {
        fun parseJson(originalJson: String): RecognizeResult? {
            try {
                val root = JSONObject(originalJson)
                // optInt gives 0 for a missing key, so a payload without error is treated as
                // successful.
                val error = root.optInt("error")
                val results: ArrayList<String>? = if (error == 0) {
                    root.optJSONArray("results_recognition")?.let {
                        arrayListOf<String>().apply {
                            for (i in 0 until it.length()) {
                                add(it.getString(i))
                            }
                        }
                    }
                } else null
                // resultsRecognition is the first string, or empty when error is nonzero or the
                // array is missing or empty; getString for origin_result throws when absent, so
                // parseJson returns null.
                return RecognizeResult(
                    originalJson = originalJson,
                    error = error,
                    subError = root.optInt("sub_error"),
                    resultType = root.optString("result_type"),
                    desc = root.optString("desc"),
                    resultsRecognition = (results ?: arrayListOf()).firstOrNull()
                        ?: "",
                    originalResult = root.getString("origin_result")
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
