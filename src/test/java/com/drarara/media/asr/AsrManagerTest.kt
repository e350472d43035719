/*
 * Drives AsrManager with speech made by the synthesizer and checks the final results and errors it
 * reports through a recording callback. Recorder releases started on onStart and ended on either
 * onError or onStop, and keeps only non-partial results in order. A test must wait for started
 * before writing audio. After that it waits for ended, which either a pause or an explicit stop
 * brings about. release() runs after each test.
 */
package com.drarara.media.asr

import com.baidu.tts.client.SpeechError
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AsrManagerTest {

    private class Recorder : OnASRCallback {
        val started = CountDownLatch(1)
        val ended = CountDownLatch(1)
        val finals = ArrayList<String?>()
        var error: Pair<Int, String>? = null

        override fun onResultBack(isPartial: Boolean, result: String?) {
            // Partial results are dropped, so finals holds only the completed utterances in the
            // order they arrived.
            if (!isPartial) finals.add(result)
        }

        override fun onStart() = started.countDown()

        override fun onError(subError: Int, desc: String) {
            error = subError to desc
            // An error also releases ended, so a test waiting for the end does not hang when
            // recognition fails.
            ended.countDown()
        }

        override fun onStop() = ended.countDown()
    }

    private val callback = Recorder()
    private val asrManager = AsrManager(
        RuntimeEnvironment.getApplication(), "appId", "appKey", 0, "secretId", "secretKey", null, callback
    )

    @After
    fun release() {
        asrManager.release()
    }

    /**
     * Waits on the latch in 20 ms slices and idles the main looper between slices, so callbacks
     * posted to the main thread can run. After 20 s, check throws IllegalStateException.
     */
    private fun await(latch: CountDownLatch) {
        val end = System.currentTimeMillis() + 20_000
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            ShadowLooper.idleMainLooper()
            check(System.currentTimeMillis() < end) { "timed out" }
        }
    }

    @Test
    fun streamedSpeechIsRecognisedWhenTheSpeakerPauses() {
        val pcm = speech("好的，我同意")
        asrManager.start(true, null, "16k_zh")
        await(callback.started)

        // The arguments are 16000 Hz and one channel, matching the mono 16 kHz PCM that speech()
        // returns.
        asrManager.writeAudioData(null, 16000, 1, pcm)
        // another track's audio is not recognised
        asrManager.writeAudioData("remote", 16000, 1, speech("不同意"))
        // a second of silence ends the utterance (the VAD endpoint is 800 ms)
        asrManager.writeAudioData(null, 16000, 1, ByteArray(32000))
        // The end comes from the pause in the audio, not from a stop() call.
        await(callback.ended)

        assertEquals(listOf("好的，我同意"), callback.finals)
        assertEquals(null, callback.error)
    }

    @Test
    fun silenceEndsInAnErrorWithoutResult() {
        asrManager.start(true, null, "16k_zh")
        await(callback.started)
        // At 16 kHz mono with two bytes per sample, 16000 zero bytes are 16000 / 2 / 16000 = 0.5 s
        // of silence.
        asrManager.writeAudioData(null, 16000, 1, ByteArray(16000))
        Thread.sleep(200)
        // This run ends through an explicit stop, not a pause.
        asrManager.stop()
        await(callback.ended)

        // The run must end with sub-error 7001 and no final result.
        assertEquals(7001, callback.error?.first)
        assertTrue(callback.finals.isEmpty())
    }
}

/** 16 kHz mono PCM of [text], spoken by the synthesizer. */
fun speech(text: String): ByteArray {
    // Collects every chunk the synthesizer delivers, in order, until onSynthesizeFinish releases
    // the latch. The listener is set on the shared SpeechSynthesizer instance, so each call
    // replaces the previous one's listener. Errors are ignored; a failed synthesis shows up as the
    // 10 s assertion failing.
    val pcm = ByteArrayOutputStream()
    val done = CountDownLatch(1)
    SpeechSynthesizer.getInstance().apply {
        setSpeechSynthesizerListener(object : SpeechSynthesizerListener {
            override fun onSynthesizeStart(utteranceId: String) {}
            override fun onSynthesizeDataArrived(utteranceId: String, data: ByteArray, progress: Int, engineType: Int) {
                pcm.write(data)
            }
            override fun onSynthesizeFinish(utteranceId: String) = done.countDown()
            override fun onSpeechStart(utteranceId: String) {}
            override fun onSpeechProgressChanged(utteranceId: String, progress: Int) {}
            override fun onSpeechFinish(utteranceId: String) {}
            override fun onError(utteranceId: String, error: SpeechError) {}
        })
        synthesize(text)
    }
    // If the synthesis does not finish within 10 seconds, the helper fails instead of returning
    // partial audio.
    assertTrue(done.await(10, TimeUnit.SECONDS))
    return pcm.toByteArray()
}
