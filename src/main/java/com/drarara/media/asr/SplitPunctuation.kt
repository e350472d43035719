package com.drarara.media.asr

private val punctuation = Regex("[\\p{P}\\p{Z}\\s]+")

/**
 * The text's pieces between punctuation marks and spaces (Chinese or ASCII), empty pieces left
 * out: "好的，我同意。" gives ["好的", "我同意"].
 */
fun String.splitPunctuation(): List<String> = split(punctuation).filter { it.isNotEmpty() }
