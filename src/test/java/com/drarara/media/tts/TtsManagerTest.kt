/*
 * Drives a TtsManager built with placeholder credentials and records what its listener reports:
 * whether it initialized, any errors and each synthesized file's path. The test waits for
 * initialization, asks for one three-sentence text, then polls until two files are reported.
 * wavSeconds reads each file's 44-byte header back and turns its data size into seconds, so the
 * two segments' lengths can be compared. The listener only fills plain fields, which the polling
 * loop reads, so the calls run in order: wait for initialized, synthesize, wait for two files,
 * check them, release.
 */
package com.drarara.media.tts

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class TtsManagerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Filled by the listener's callbacks and read by idleUntil's polling, so each assertion sees
     * everything the manager has reported up to that point.
     */
    private val files = ArrayList<String>()
    private var initialized = false
    private val errors = ArrayList<TtsError>()

    /**
     * Built when the test instance is created; the test waits for initialized() before it calls
     * synthesize.
     */
    private val ttsManager = TtsManager(context, "appId", "appKey", "secretId", "secretKey", null, projectId = 1,
        listener = object : TtsListener {
            override fun initialized() {
                initialized = true
            }

            override fun onError(error: TtsError) {
                errors.add(error)
            }

            override fun onSynthesizeFinish(filePath: String) {
                files.add(filePath)
            }

            override fun onSpeechStart() {}
            override fun onSpeechProgressChanged(progress: Int) {}
            override fun onSpeechFinish() {}
        })

    /**
     * Runs queued main-looper work, then sleeps 10 ms so other threads can make progress, until
     * the condition holds; fails with "timed out" after 20 seconds.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun longTextIsSplitAtPunctuationIntoOneWavFilePerSegment() {
        idleUntil { initialized }
        val first = "甲".repeat(25)
        val second = "乙".repeat(25)
        val third = "丙".repeat(25)
        val folder = File(context.cacheDir, "tts").path
        ttsManager.synthesize(folder, "tip", TtsConfigModel("$first。$second。$third。", 0, 5, true))
        // Each sentence is 25 characters plus its full stop, 26 in all: the first two make 52,
        // which is within 60, while adding the third would make 78.
        idleUntil { files.size == 2 }

        // 75 characters in three sentences: the first two fit one segment of at most 60
        assertEquals(listOf("$folder/tip_0_0.wav", "$folder/tip_0_1.wav"), files)
        val durations = files.map { wavSeconds(File(it)) }
        // the audio's length follows the text: 50 characters and 2 pauses, then 25 characters
        assertTrue(durations[0] > 2 * durations[1])
        // the PCM was converted and removed
        assertTrue(File(folder).list()!!.none { it.endsWith(".pcm") })
        assertTrue(errors.isEmpty())
        ttsManager.release()
    }

    /** Checks the 16 kHz 16-bit mono WAV header against the file; gives the audio's length. */
    private fun wavSeconds(file: File): Double {
        val bytes = file.readBytes()
        // Only the 44-byte header is wrapped, and it is read little-endian, the byte order WAV
        // uses.
        val header = ByteBuffer.wrap(bytes, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(bytes, 0, 4))
        assertEquals("WAVE", String(bytes, 8, 4))
        // The RIFF size at offset 4 counts all bytes after its own 8; the data size at offset 40
        // counts all bytes after the 44-byte header.
        assertEquals(bytes.size - 8, header.getInt(4))
        // Offsets 22, 24 and 34 hold the channel count, the sample rate and the bits per sample.
        assertEquals(1, header.getShort(22).toInt())
        assertEquals(16000, header.getInt(24))
        assertEquals(16, header.getShort(34).toInt())
        assertEquals(bytes.size - 44, header.getInt(40))
        // Rejects a file that holds only silence.
        assertTrue(bytes.drop(44).any { it != 0.toByte() })
        // 16000 samples per second times 2 bytes is 32000 bytes per second, so 64000 data bytes
        // give 2.0 s.
        return (bytes.size - 44) / 32000.0
    }
}
