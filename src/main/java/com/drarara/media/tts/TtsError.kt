/*
 * Immutable error pair with a string code, handed to TtsListener.onError.
 */
package com.drarara.media.tts

data class TtsError(val code: String, val message: String)
