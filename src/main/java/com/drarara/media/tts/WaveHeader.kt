package com.drarara.media.tts

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The 44-byte RIFF/WAVE header in front of [pcmLength] bytes of PCM.
 *
 * @param fmtLength length of the fmt chunk (16 for PCM)
 * @param formatTag 1 for PCM
 */
class WaveHeader(
    private val pcmLength: Int,
    private val fmtLength: Int,
    private val formatTag: Int,
    private val bitsPerSample: Int,
    private val channels: Int,
    private val sampleRate: Int
) {

    val header: ByteArray
        get() {
            val blockAlign = channels * bitsPerSample / 8
            return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".toByteArray())
                .putInt(pcmLength + 36)
                .put("WAVE".toByteArray())
                .put("fmt ".toByteArray())
                .putInt(fmtLength)
                .putShort(formatTag.toShort())
                .putShort(channels.toShort())
                .putInt(sampleRate)
                .putInt(sampleRate * blockAlign)
                .putShort(blockAlign.toShort())
                .putShort(bitsPerSample.toShort())
                .put("data".toByteArray())
                .putInt(pcmLength)
                .array()
        }
}
