/*
 * Robolectric tests that open RecordFragment through a deep link in RecordHostActivity, with a
 * local StubServer acting as the backend. setUp points the SDK at that server, sets a user, grants
 * the audio, camera and location permissions, and stores one tip for transaction 7 with two text
 * second tips. A test that needs other second tips stores them under the same ids before calling
 * open. Each test then clicks the bottom buttons or calls the view model, and polls with
 * waitUntil, which advances the main looper in 100 ms steps, until the view model's state or the
 * shown tip changes. tearDown clears the microphone source, destroys the activity, resets the SDK
 * config and the database, and stops the server.
 */
package com.drarara.record.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.MiniProgramType
import com.drarara.data.entry.WeChat
import com.drarara.data.model.CloudConfigModel
import com.drarara.data.model.ConfigModel
import com.drarara.data.model.SettingsModel
import com.drarara.data.database.entity.SecondTipEntity
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.type.LocationType
import com.drarara.data.type.TemplateType
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.currentItem
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.type.RecognitionAction
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.weltevo.base.view.dialog.SimpleDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import com.drarara.media.asr.speech
import android.view.ViewGroup
import java.nio.file.Files
import android.widget.TextView
import java.nio.file.Paths
import java.time.Duration
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RecordFragmentTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * transactionId=7 matches the tip stored in setUp; the first test reads transactionId and
     * locationType back from the fragment's args.
     */
    private val link = "drarara://dualrecord/record?transactionId=7&roomId=0&cameraType=0&locationType=ALL_TOGETHER&recordIndex=0"
    private var controller: ActivityController<RecordHostActivity>? = null
    /**
     * setUp reads the server's actual port back with port() to build the SDK's base URL.
     */
    private val server = StubServer(0, Paths.get("stubs/server/data.json"))

    @Before
    fun setUp() = runBlocking {
        DraraRaSDK.init(
            "http://127.0.0.1:${server.port()}/",
            WeChat("wx", "mini", MiniProgramType.values()[0], ""),
            SettingsModel(VoiceType.VOICE_TYPE_XIAO_MEI, VoiceSpeed.values()[0], false, false, false, false, false)
        )
        DraraRaSDK.updateUser(AgentInfo("agent01", "李明", "C01", "O01"))
        shadowOf(context).grantPermissions(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val db = AppDatabase.getInstance(context)
        // One first-level tip with id 1 for transaction 7; textTip passes 1 as each second tip's
        // parent, and sequences 0 and 1 set their order.
        db.tipDao().insertTip(TipEntity(1, 7, 0, "开场", "开场", "开场"))
        db.tipDao().insertSecondTips(listOf(textTip(1, 0, "第一条"), textTip(2, 1, "第二条")))
    }

    @After
    fun tearDown() {
        // Cleared first so that no later test's AudioRecord reads this test's source.
        ShadowAudioRecord.clearSource()
        controller?.pause()?.stop()?.destroy()
        // Resetting the config and destroying the database singleton means each test starts from
        // setUp's state alone.
        DraraRaSDK.config = null
        AppDatabase.getInstance(context).close()
        AppDatabase.destroyInstance()
        server.stop()
    }

    /**
     * With autoChoose true a text tip completes by itself; clickingATipsCheckReachesTheViewModel
     * passes false so the tip waits for its check. The template JSON builds the speech text from
     * subTitle.
     */
    private fun textTip(id: Int, sequence: Int, subTitle: String, autoChoose: Boolean = true) = SecondTipEntity(
        id, 1, sequence, subTitle, "", false, false, autoChoose, "", "", "", TemplateType.TEXT,
        false, 0, 0, 0, 0, """{"speechContent":"$subTitle 话术","voiceContent":""}"""
    )

    /**
     * The voiceParam field holds the accepted answers, separated by '|'; the default accepts 是的 or
     * 好的, and a call can pass a single long answer instead.
     */
    private fun voiceTip(id: Int, sequence: Int, subTitle: String, answer: String = "是的|好的") = SecondTipEntity(
        id, 1, sequence, subTitle, "", true, false, true, "", "", "", TemplateType.VOICE,
        false, 0, 0, 0, 0, """{"speechContent":"您是否已了解？","voiceContent":"您是否已了解？","voiceParam":"$answer"}"""
    )

    /**
     * Returns the text of the button's first TextView child, so the label check ignores any other
     * views in the button.
     */
    private fun label(button: ViewGroup): String =
        (0 until button.childCount).map { button.getChildAt(it) }.filterIsInstance<TextView>().first().text.toString()

    /**
     * setup() creates, starts and resumes the activity, so the NavHostFragment has handled the
     * deep link by the time this returns; the destination is the primary navigation fragment of
     * the host's child manager.
     */
    private fun open(): RecordFragment {
        controller = Robolectric.buildActivity(
            RecordHostActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))
        ).setup()
        val host = controller!!.get().supportFragmentManager.findFragmentById(android.R.id.content) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as RecordFragment
    }

    /**
     * A timeout does not fail here: the loop just stops after 10 seconds and the caller's
     * assertion reports the failure. The final idle() runs anything posted during the last round.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Measures and lays out the pager by hand, so that its first item view exists and can be read;
     * returns null while no tip item has been created.
     */
    private fun shownTitle(fragment: RecordFragment): String? {
        val pager = fragment.containerView.tipPager
        pager.measure(1000, 1000); pager.layout(0, 0, 1000, 1000)
        val item = pager.getChildAt(0) ?: return null
        return item.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
    }

    @Test
    fun deepLinkOpensTheScreenWithItsArgumentsAndShowsTheFirstTip() {
        val fragment = open()
        assertEquals(7, fragment.args.transactionId)
        assertEquals(LocationType.ALL_TOGETHER, fragment.args.locationType)
        waitUntil { shownTitle(fragment) != null }
        assertEquals("第一条", shownTitle(fragment))
    }

    @Test
    fun nextStartsTheRecordingAndPreviousStepsBackATip() {
        val fragment = open()
        val vm = fragment.recordViewModel
        waitUntil { shownTitle(fragment) != null }
        fragment.containerView.bottomTool.nextStep.performClick()
        // Each text tip completes by itself; the next follows after the one-second pause.
        waitUntil { vm.recordState == RecordState.RECORD_FINISHED }
        // Recording has finished on index 1, the last of setUp's two text tips.
        assertEquals(1, vm.secondTipIndex)
        fragment.containerView.bottomTool.previousStep.performClick()
        waitUntil { vm.secondTipIndex == 0 }
        assertEquals(0, vm.secondTipIndex)
    }

    @Test
    fun aVoiceTipIsDecidedByItsAnswerOnly() {
        // The cloud settings that the home screen fetches from the backend.
        DraraRaSDK.setCloud(CloudConfigModel("app", "key", "", "secret", "0"))
        // Reads the config object from the same data file the stub server serves, and sets its
        // cmsToken to empty before handing it to the SDK.
        val config = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).asJsonObject["config"]
            .asJsonObject.apply { addProperty("cmsToken", "") }
        DraraRaSDK.config = Gson().fromJson(config, ConfigModel::class.java)
        // Stores voice tips under the same ids 1 and 2 as setUp's text tips; the second accepts
        // only the long answer.
        runBlocking { AppDatabase.getInstance(context).tipDao().insertSecondTips(listOf(voiceTip(1, 0, "确认了解"), voiceTip(2, 1, "复述条款", "我已知晓条款"))) }
        // The microphone that the TRTC stand-in reads (48 kHz stereo): silent until the answer is said.
        val answer = speech("我已知晓条款")
        // said stays -1 while the microphone should be silent; setting it to 0 starts the answer,
        // and from then on it counts the bytes handed out.
        var said = -1
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                for (i in 0 until size) {
                    // each 16 kHz sample three times over, on both channels
                    val at = if (said < 0) -1 else said / 12 * 2 + said % 2
                    data[offset + i] = if (at in answer.indices) answer[at] else 0
                    if (said >= 0) said++
                }
                // Reports the whole requested size as read, so the reader never gets a short read.
                return size
            }
        })
        val fragment = open()
        val vm = fragment.recordViewModel
        waitUntil { shownTitle(fragment) != null }
        fragment.containerView.bottomTool.nextStep.performClick()
        // The question is read out, then recognition starts; the question itself is not an answer.
        waitUntil { vm.secondTips.value?.currentItem?.recognize?.state == RecognitionState.RECOGNIZING }
        val first = vm.secondTips.value!!
        // Three seconds with a silent microphone must leave recognition running: nothing is heard,
        // so nothing is decided.
        repeat(30) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(RecognitionState.RECOGNIZING, first.currentItem.recognize?.state)

        // The recognizer's results for one answer, as its callback reports them: a partial that
        // does not match yet decides nothing, a matching one does, and the final one comes late.
        // The tip is then left once; leaving a tip stops its face check.
        val faceStops = ArrayList<RecognitionActionModel>()
        // Collects only STOP actions for the face check, so the test can show that the tip is left
        // once even though two results of the same answer match.
        vm.recognize.observeForever { if (it.action == RecognitionAction.STOP && it.type is Recognize.FaceRecognize) faceStops.add(it) }
        // A partial result of 是 matches neither 是的 nor 好的, so the state stays RECOGNIZING.
        vm.updateVoiceRecognizeResult(true, "是")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RecognitionState.RECOGNIZING, first.currentItem.recognize?.state)
        vm.updateVoiceRecognizeResult(true, "是的")
        vm.updateVoiceRecognizeResult(false, "是的")
        waitUntil { vm.secondTipIndex == 1 }
        assertEquals(RecognitionState.SUCCEED, first.currentItem.recognize?.state)
        // Five more seconds must neither move past the second tip nor carry SUCCEED over to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, vm.secondTipIndex)
        assertNotEquals(RecognitionState.SUCCEED, vm.secondTips.value!!.currentItem.recognize?.state)
        assertEquals(1, faceStops.size)

        // The next tip asks for a long answer, said once into the microphone.
        waitUntil { vm.secondTips.value?.currentItem?.recognize?.state == RecognitionState.RECOGNIZING }
        val second = vm.secondTips.value!!
        // Starts playing the answer into the microphone from its first byte.
        said = 0
        waitUntil { second.currentItem.recognize?.state == RecognitionState.SUCCEED }
        assertEquals("我已知晓条款", (second.currentItem.recognize as Recognize.VoiceRecognize).voiceResult)
    }

    @Test
    fun previousBeforeRecordingAsksToExit() {
        val fragment = open()
        fragment.containerView.bottomTool.previousStep.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Before recording has started, the previous button opens a SimpleDialog instead of
        // stepping back.
        assertTrue(fragment.childFragmentManager.fragments.any { it is SimpleDialog })
    }

    @Test
    fun clickingATipsCheckReachesTheViewModel() {
        // This tip waits for the agent's check instead of completing by itself.
        runBlocking { AppDatabase.getInstance(context).tipDao().insertSecondTip(textTip(1, 0, "第一条", autoChoose = false)) }
        val fragment = open()
        val vm = fragment.recordViewModel
        waitUntil { shownTitle(fragment) != null }
        fragment.containerView.bottomTool.nextStep.performClick()
        waitUntil { vm.secondTips.value?.currentItem?.isItemCompleted == true }
        // Recording from the first tip on, the buttons step back and forth.
        assertEquals(context.getString(R.string.drarara_fragment_record_step_previous), label(fragment.containerView.bottomTool.previousStep))
        assertEquals(context.getString(R.string.drarara_fragment_record_step_next), label(fragment.containerView.bottomTool.nextStep))
        val tip = vm.secondTips.value!!
        assertEquals(CheckState.HANDLING, tip.currentItem.checkState)
        shownTitle(fragment) // lays the list out again, so the tip's item view is there to click
        // The click turns HANDLING into CHECKED at once, without running the looper.
        fragment.containerView.tipPager.getChildAt(0).findViewById<View>(R.id.ivCheck).performClick()
        assertEquals(CheckState.CHECKED, tip.currentItem.checkState)
        // A checked tip moves on to the next after the one-second pause.
        waitUntil { vm.secondTipIndex == 1 }
        assertEquals(1, vm.secondTipIndex)
    }

    @Test
    fun confirmingTheExitDialogLeavesTheScreen() {
        val fragment = open()
        // Set natively on a device; the screen renderer reads them when it is built.
        setEglNoObjects()
        // Screen capture consent, handed over by the hosting activity as MainActivity does.
        fragment.onActivityResult(1024, Activity.RESULT_OK, Intent())
        fragment.containerView.bottomTool.previousStep.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The exit confirmation is the SimpleDialog among the fragment's child fragments; its
        // positive button confirms it.
        val dialog = fragment.childFragmentManager.fragments.first { it is SimpleDialog } as SimpleDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Opened straight from the deep link, the screen is the only destination, so going up
        // leaves this activity for the graph above it.
        val activity = controller!!.get()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingAfterRefusingThePermissionsDoesNotCrash() {
        // Starts with these two permissions denied, which setUp had granted, so the screen has to
        // request them when it opens.
        shadowOf(context).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val fragment = open()
        val activity = controller!!.get()
        // the user refuses in the system's permission dialog
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
        // The back press brings up the same exit SimpleDialog that the previous button opens.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.childFragmentManager.fragments.first { it is SimpleDialog } as SimpleDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Opened straight from the deep link, going up leaves this activity, as after a recording.
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /**
     * Replaces EGL14's EGL_NO_DISPLAY, EGL_NO_CONTEXT and EGL_NO_SURFACE through reflection, each
     * with an instance built by its long-argument constructor with handle 0; the constructor is
     * made accessible first, and set(null, …) writes the static field.
     */
    private fun setEglNoObjects() {
        listOf("EGL_NO_DISPLAY" to EGLDisplay::class.java, "EGL_NO_CONTEXT" to EGLContext::class.java,
            "EGL_NO_SURFACE" to EGLSurface::class.java).forEach { (name, type) ->
            val constructor = type.getDeclaredConstructor(Long::class.javaPrimitiveType)
            constructor.isAccessible = true
            EGL14::class.java.getField(name).set(null, constructor.newInstance(0L))
        }
    }
}
