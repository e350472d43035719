/*
 * Picks which expected phrase a recognition result contains, after splitting the result on
 * punctuation.
 */
package com.drarara.media.asr

import com.drarara.media.LogTools

class AsrResultCompare {
    companion object {
        private val tag = AsrResultCompare::class.simpleName
            ?: "AsrResultCompare"

        @JvmStatic
        fun compare(target: List<String>, result: String): String? {
            val splitResult = result.splitPunctuation()
            LogTools.d(tag, "asr result split: $splitResult")
            // Target order sets priority: the first listed key found wins, and an empty list or no
            // match yields null.
            for (key in target) {
                if (splitResult.contains(key)) {
                    return key
                }
            }
            return null
        }
    }
}
