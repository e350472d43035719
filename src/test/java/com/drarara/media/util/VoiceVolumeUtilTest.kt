package com.drarara.media.util

import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.math.log10

class VoiceVolumeUtilTest {

    private fun pcm(vararg samples: Int): ByteArray {
        val bytes = ByteArray(samples.size * 2)
        samples.forEachIndexed { i, s ->
            bytes[2 * i] = (s and 0xFF).toByte()
            bytes[2 * i + 1] = ((s shr 8) and 0xFF).toByte()
        }
        return bytes
    }

    @Test
    fun volumeIsTheDecibelsOfTheMeanAmplitudePerSample() {
        // four 16-bit samples of amplitude 1000, two of them negative
        val db = VoiceVolumeUtil.doublecalculateVolume(pcm(1000, -1000, 1000, -1000))
        // negative samples fold as 0xffff - v, so -1000 counts as 999
        assertEquals(10 * log10(1 + 999.5), db, 1e-9)
    }

    @Test
    fun silenceIsZeroDecibels() {
        assertEquals(0.0, VoiceVolumeUtil.doublecalculateVolume(pcm(0, 0, 0)), 0.0)
    }
}
