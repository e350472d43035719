/*
 * Runs the pre-record detection on a real PromptFragment inside a Robolectric activity, with the
 * device faked through shadows: granted permissions, battery level, free storage, a microphone
 * source and a light sensor. Each test opens the screen through open(), which also starts
 * detection, and then answers the screen's dialogs in order through press(). The main looper is
 * advanced by hand, so timed steps only run when a test idles it. The JVM-wide hosts override and
 * the SDK cloud settings are set before any screen opens. The audio source, backend, SDK config
 * and database singleton are reset after every test.
 */
package com.drarara.base.ui.prompt

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.drarara.base.StubBackend
import com.drarara.base.waitUntil
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.model.CloudConfigModel
import com.drarara.media.asr.speech
import com.weltevo.base.view.dialog.SimpleDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.InetAddress
import java.time.Duration

/**
 * Detection on the pre-record screen: network, camera and microphone permission, TTS playback the
 * user confirms, recognition of the confirmation word, light. Recording opens only once all pass.
 */
@RunWith(RobolectricTestRunner::class)
class PromptDetectionTest {
    companion object {
        /** The network check looks up www.baidu.com: here it resolves to 127.0.0.1, so no ping goes out. */
        @BeforeClass
        @JvmStatic
        fun hosts() {
            // The hosts file only matters if the JVM reads it for name lookups. The assertion
            // proves the override took effect here, so a resolver fixed by an earlier lookup fails
            // at this point rather than inside a test.
            val hosts = File.createTempFile("hosts", "").apply { writeText("127.0.0.1 www.baidu.com\n") }
            System.setProperty("jdk.net.hosts.file", hosts.path)
            assertEquals("127.0.0.1", InetAddress.getByName("www.baidu.com").hostAddress)
        }
    }

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets its own backend and cloud
     * settings, and stop() undoes both.
     */
    private val backend = StubBackend().also {
        // as the host app does: the SDK keeps the backend's config only once the cloud settings are known
        DraraRaSDK.setCloud(CloudConfigModel("app", "key", "", "secret", "0"))
    }

    @After
    fun stop() {
        // The audio source is static in the shadow. Without clearing it, a later test's microphone
        // would read this test's samples.
        ShadowAudioRecord.clearSource()
        backend.stop()
        // Clearing the config and dropping the database singleton keeps one test's SDK state and
        // rows from reaching the next.
        DraraRaSDK.config = null
        AppDatabase.destroyInstance()
    }

    /**
     * Only the permissions passed here are granted; any other runtime permission stays denied.
     * Battery at 80 and storage from registerStats (3 GB free of 4 GB) are set before the activity
     * starts, so the screen reads them on creation. The click at the end starts detection, so
     * callers interact from the first dialog on.
     */
    private fun open(vararg granted: String): PromptFragment {
        shadowOf(context).grantPermissions(*granted)
        shadowOf(context.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        ShadowStatFs.registerStats(context.filesDir, 1_048_576, 786_432, 786_432)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PromptFragment().apply { arguments = PromptFragmentArgs(1, 0).toBundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.getPromptView().prepareDetectView.mbDetect.performClick()
        return fragment
    }

    @Test
    fun allChecksPassAndRecordingOpens() {
        // the microphone hears the confirmation word, then silence
        val word = speech("明白")
        // The index into the speech samples lives outside the source, so it carries over between
        // reads.
        var read = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read is filled to the size asked for: first with the word's samples, then with
            // zeros. For example, a 10-byte word read 8 bytes at a time gives bytes 0–7, then
            // bytes 8–9 followed by six zeros, and zeros ever after.
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size) data[offset + i] = if (read < word.size) word[read++] else 0
                return size
            }
        })
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        // The sensor is added before the screen opens, so the light check finds a light sensor
        // when it looks for one.
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT).also { sensors.addSensor(it) }
        val fragment = open(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val list = fragment.getPromptView().detectListView

        // The dialogs appear one after another. press waits for each one to show, so the order of
        // these three calls is the order the screen asks.
        press(fragment, "开始播报")
        press(fragment, "确认听到")
        press(fragment, "开始识别")
        // The event is only sent once the screen has registered its listener; otherwise it would
        // reach no one and the light check would not see it.
        waitUntil { sensors.listeners.isNotEmpty() }
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(floatArrayOf(40f)).build())
        // Idling the main looper for five seconds of fake time lets the delayed steps run, so the
        // states below are final.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        with(list) {
            for (item in listOf(detectNetwork, detectCamera, detectMicrophone, detectTTS, detectASR, detectLight)) {
                assertEquals(DetectState.ELIGIBLE.title, item.tvState.text.toString())
            }
        }
        // The detect list must still sit in promptLayout when every item has passed.
        assertSame(fragment.getPromptView().promptLayout, list.parent)
        assertTrue(fragment.getPromptView().mbRecord.isEnabled)
    }

    @Test
    fun aFailedLightCheckIsMeasuredAfreshWhenRunAgain() {
        val sensors = shadowOf(context.getSystemService(SensorManager::class.java))
        val light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT).also { sensors.addSensor(it) }
        val fragment = open(Manifest.permission.CAMERA)
        val state = fragment.getPromptView().detectListView.detectLight.tvState
        // Each run goes through the broadcast dialog with the other answer, which skips
        // recognition, and then feeds the light readings in the order given.
        fun measure(vararg lux: Float) {
            press(fragment, "开始播报")
            press(fragment, "没有听到")
            waitUntil { sensors.listeners.isNotEmpty() }
            for (value in lux) sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(light).setValues(floatArrayOf(value)).build())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }

        // Three dark readings make the light check fail.
        measure(0f, 0f, 0f)
        assertEquals(DetectState.INELIGIBLE.title, state.text.toString())
        // brighter now, the user runs the detection again
        fragment.getPromptView().prepareDetectView.mbDetect.performClick()
        // After the rerun, a single reading of 6 turns the item eligible. This shows the verdict
        // comes from the new readings alone, not from the three zeros kept from before.
        measure(6f)
        assertEquals(DetectState.ELIGIBLE.title, state.text.toString())
    }

    @Test
    fun deniedMicrophoneFailsAndKeepsRecordingClosed() {
        // Without RECORD_AUDIO, the microphone item is expected to fail while network and camera
        // pass.
        val fragment = open(Manifest.permission.CAMERA)
        val list = fragment.getPromptView().detectListView
        // The microphone item is polled until it leaves WAITING, so the assertions read its final
        // state.
        waitUntil { list.detectMicrophone.tvState.text.toString() != DetectState.WAITING.title }

        assertEquals(DetectState.ELIGIBLE.title, list.detectNetwork.tvState.text.toString())
        assertEquals(DetectState.ELIGIBLE.title, list.detectCamera.tvState.text.toString())
        assertEquals(DetectState.INELIGIBLE.title, list.detectMicrophone.tvState.text.toString())
        // the failed item offers its help
        assertEquals(View.VISIBLE, list.detectMicrophone.tvQuestionMark.visibility)
        assertSame(fragment.getPromptView().promptLayout, list.parent)
        assertFalse(fragment.getPromptView().mbRecord.isEnabled)
    }

    /** Clicks the button so named on the dialog the screen shows. */
    private fun press(fragment: PromptFragment, text: String) {
        // The search is repeated until a showing SimpleDialog child has a positive or negative
        // button with exactly this text. A button that is absent returns null and never matches. A
        // dialog still animating in, or one about to replace the last, is simply looked at again.
        var button: Button? = null
        waitUntil {
            button = fragment.childFragmentManager.fragments.filterIsInstance<SimpleDialog>()
                .mapNotNull { it.dialog as? AlertDialog }.filter { it.isShowing }
                .flatMap { listOf(it.getButton(AlertDialog.BUTTON_POSITIVE), it.getButton(AlertDialog.BUTTON_NEGATIVE)) }
                .firstOrNull { it?.text == text }
            button != null
        }
        // The loop above only ends once the button is non-null.
        button!!.performClick()
    }
}
