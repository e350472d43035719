package com.drarara.media.record

import android.media.MediaFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.sin

/**
 * Robolectric's MediaMuxer writes the samples as they come, without an MP4 container, and its
 * MediaCodec runs the codec given here (a pass-through): the test follows the recorded audio from
 * the frames into the file.
 */
@RunWith(RobolectricTestRunner::class)
class MediaMuxerWrapperTest {

    private fun frame(index: Int): AudioFrame {
        // 20 ms of a 440 Hz tone, 48 kHz stereo, 16-bit
        val pcm = ByteArray(960 * 2 * 2)
        for (n in 0 until 960) {
            val v = (8000 * sin(2 * Math.PI * 440 * (index * 960 + n) / 48000)).toInt()
            for (c in 0..1) {
                pcm[4 * n + 2 * c] = v.toByte()
                pcm[4 * n + 2 * c + 1] = (v shr 8).toByte()
            }
        }
        return AudioFrame(ByteBuffer.wrap(pcm), 0, pcm.size, 48000, 2)
    }

    @Test
    fun recordedAudioFramesReachTheFileAndStopIsReported() {
        // an AAC "encoder" with input buffers as large as a real one's, passing the PCM through
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output ->
            output.put(input)
        })
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("aac.encoder").setIsEncoder(true).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                    .setMediaFormat(MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2)).build()
            ).build()
        )
        val path = File(RuntimeEnvironment.getApplication().filesDir, "record.mp4").path
        val stopped = CountDownLatch(1)
        val muxer = MediaMuxerWrapper(path) { stopped.countDown() }
        val encoder = MediaTRTCAudioEncoder(muxer)
        muxer.prepare()
        muxer.startRecord()

        val frames = (0 until 10).map { frame(it) }
        frames.forEach { encoder.addAudioData(it) }
        Thread.sleep(500)
        muxer.stopRecord()

        assertTrue(stopped.await(10, TimeUnit.SECONDS))
        val written = File(path).readBytes()
        assertEquals(frames.sumOf { it.length }, written.size)
        assertTrue(written.contentEquals(frames.flatMap { it.buffer.array().toList() }.toByteArray()))
    }
}
