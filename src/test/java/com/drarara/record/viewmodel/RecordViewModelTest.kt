/*
 * Runs RecordViewModel against a local StubServer backend and the app database, without the
 * fragment. setUp starts a fresh server, points the SDK at it, and logs in over plain HTTP, so the
 * user token is one the server issued. Each test stores its tips under its own transaction id with
 * insertTips, builds the view model with initViewModel, and steps it through a recording, a voice
 * answer, the card and face checks, or an IM exchange. waitUntil advances the main looper in 100
 * ms steps and fails after 15 seconds, so work that finishes on the main thread is seen in order.
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap
import android.os.Looper
import com.drarara.data.DraraRaSDK
import com.drarara.data.database.AppDatabase
import com.drarara.data.database.entity.SecondTipEntity
import com.drarara.data.database.entity.TipEntity
import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.MiniProgramType
import com.drarara.data.entry.WeChat
import com.drarara.data.model.SettingsModel
import com.drarara.data.model.TemplateModel
import com.drarara.data.type.LocationType
import com.drarara.data.type.TemplateType
import com.drarara.data.type.VoiceSpeed
import com.drarara.data.type.VoiceType
import com.drarara.record.data.RecordRepository
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.currentItem
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.TencentIMListener
import com.drarara.record.viewmodel.im.TencentIMManager
import com.drarara.record.viewmodel.im.TencentIMModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.weltevo.base.retrofit.common.ResponseResult
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths
import java.security.MessageDigest
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class RecordViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var base: String

    @Before
    fun setUp() {
        // A new server for each test, on the port that base reads back from it.
        server = StubServer(0, Paths.get("stubs/server/data.json"))
        base = "http://127.0.0.1:${server.port()}/"
        DraraRaSDK.init(
            base,
            WeChat("wx", "mini", MiniProgramType.values()[0], ""),
            SettingsModel(VoiceType.VOICE_TYPE_XIAO_MEI, VoiceSpeed.values()[0], false, false, false, false, false)
        )
        DraraRaSDK.updateUser(AgentInfo("agent01", "李明", "C01", "O01"))
        // The token from the login response header is stored on the user before any view model
        // call.
        DraraRaSDK.user.token = login("agent01", "Passw0rd!")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun recordingStepsThroughTheTipsToFinishAndSavesTheFile() {
        val transactionId = 101
        insertTips(transactionId, listOf(listOf(text("开场白"), text("身份说明")), listOf(text("条款说明"))))
        val vm = initViewModel(transactionId, LocationType.ALL_TOGETHER)
        val actions = ArrayList<RecordAction>()
        // Keeps every non-null action the record stream emits, so later waits can look for
        // FINISHING and FINISHED.
        vm.record.observeForever { event -> event.peekContent().action?.let { actions.add(it) } }

        vm.startRecord()
        // Each text tip completes by itself and the next one follows after the one-second pause.
        waitUntil { vm.recordState == RecordState.RECORD_FINISHED }
        // After recording finishes, the first next step leads to the audit state and the second,
        // once audit data is present, to finishing.
        vm.onNextStep()
        waitUntil { vm.recordState == RecordState.AUDIT && vm.audit.value != null }
        vm.onNextStep()
        waitUntil { RecordAction.FINISHING in actions }
        vm.saveFilesAfterStopRecord()
        // The wait needs both the FINISHED action and a saved row whose stopTipSequenceNumber is
        // -1.
        waitUntil { RecordAction.FINISHED in actions && files(transactionId).firstOrNull()?.stopTipSequenceNumber == -1 }

        val file = files(transactionId).single()
        assertTrue(file.path.endsWith("rec$transactionId.mp4"))
        // tipsPath names a JSON file with one array entry per first-level tip, two here, each
        // holding its second tips under tipsList.
        val tips = JsonParser.parseString(File(file.tipsPath).readText()).asJsonArray
        assertEquals(2, tips.size())
        val second = tips.flatMap { it.asJsonObject.getAsJsonArray("tipsList") }.map { it.asJsonObject }
        assertEquals(listOf("开场白", "身份说明", "条款说明"), second.map { it.get("subTitle").asString })
        // Every second tip has an endTime no earlier than its startTime.
        second.forEach { assertTrue(it.get("endTime").asInt >= it.get("startTime").asInt) }
    }

    @Test
    fun aWrongVoiceAnswerFailsAndTheRightOneCompletesTheTip() {
        val transactionId = 102
        // The accepted answers are 是 and 好的; 不是 contains 是 and still fails, and 好的。 passes with
        // its full stop.
        val voice = TemplateModel(voiceParam = "是|好的", speechContent = "您是否已了解？", voiceContent = "您是否已了解？")
        insertTips(transactionId, listOf(listOf(Triple("语音确认", TemplateType.VOICE, voice))))
        val vm = initViewModel(transactionId, LocationType.ALL_TOGETHER)

        vm.startRecord()
        waitUntil { vm.currentModel.currentItem.recognize?.state == RecognitionState.RECOGNIZING }
        vm.updateVoiceRecognizeResult(false, "不是")
        waitUntil { vm.currentModel.currentItem.recognize?.state == RecognitionState.FAILED }
        assertFalse(vm.currentModel.currentItem.isItemCompleted)

        // Restarts recognition on the same tip, index 0, after the failure and before the right
        // answer is given.
        vm.startVoiceRecognize(vm.currentModel, 0)
        vm.updateVoiceRecognizeResult(false, "好的。")
        waitUntil { vm.currentModel.currentItem.recognize?.state == RecognitionState.SUCCEED }
        assertEquals(CheckState.CHECKED, vm.currentModel.currentItem.checkState)
        waitUntil { vm.recordState == RecordState.RECORD_FINISHED }
    }

    @Test
    fun theIdCardAndTheFaceAreCheckedThroughTheBackend() {
        // The backend reads the card of the transaction whose tips this agent fetched last.
        post("vcs/api/tips", """{"transactionData":"[{\"key\":\"insuranceNo\",\"type\":\"text\",\"value\":\"P2026001\"}]"}""")
        val transactionId = 103
        // The card's name and number go into the tip's template; the face tip copies them and
        // changes only the spoken text.
        val card = TemplateModel(speechContent = "请出示身份证", voiceContent = "请出示身份证", idCardName = "张三", idCardNumber = "110105199003071239")
        val face = card.copy(speechContent = "请正对镜头", voiceContent = "请正对镜头")
        insertTips(transactionId, listOf(listOf(Triple("身份证识别", TemplateType.ID_CARD, card), Triple("人脸认证", TemplateType.FACE_ID, face))))
        val vm = initViewModel(transactionId, LocationType.ALL_TOGETHER)

        vm.startRecord()
        waitUntil { vm.currentModel.currentItem.recognize?.state == RecognitionState.RECOGNIZING }
        // A blank 8×8 bitmap serves as the captured card photo.
        vm.updateIDCardRecognizeState(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        waitUntil { vm.currentModel.currentItem.recognize?.state == RecognitionState.SUCCEED }
        assertTrue(vm.currentModel.currentItem.isItemCompleted)

        // The photo goes as line-wrapped Base64; the backend compares the tip's card with its own.
        waitUntil { vm.secondTipIndex == 1 && vm.currentModel.currentItem.recognize != null }
        vm.updateFaceIDAuthState(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        waitUntil { vm.currentModel.currentItem.recognize?.state == RecognitionState.SUCCEED }
        assertTrue(vm.currentModel.currentItem.isItemCompleted)
    }

    @Test
    fun anImMessageSentByOneSideReachesTheOther() {
        val transactionId = 104
        insertTips(transactionId, listOf(listOf(text("开场白"))))
        // Room 7 matches the _7 suffix of both IM user ids used below.
        val vm = initViewModel(transactionId, LocationType.WITH_POLICYHOLDER, rtcRoomId = 7)
        // Asks the backend for this side's IM sig; the wait ends once the request state holds a
        // TencentSigModel.
        vm.obtainUserSign("salesman_7")
        waitUntil { vm.requestState.value?.info is TencentSigModel }

        // The insured's side of the room, logged in with its own sig from the backend.
        val received = ArrayList<Pair<String, IMModel?>>()
        // The cast fails the test unless the backend call succeeded.
        val sig = runBlocking { RecordRepository(app).trtcUserSign("insured_7") } as ResponseResult.Success
        val remote = TencentIMManager(app, "insured_7", sig.data, object : TencentIMListener {
            override fun initError(code: Int, message: String) {}
            override fun loginError(code: Int, message: String, times: Int) {}
            override fun loginSucceed() {}
            override fun sigExpired(userId: String) {}
            override fun onRecvC2CTextMessage(msgId: String, userId: String, model: TencentIMModel) {
                received.add(userId to model.data)
            }
            override fun sendMessageError(message: String, messageContent: String, receiverId: String) {}
        })
        // Runs the remote manager's queued main-looper work before any message is sent.
        idle()

        // Setting the local location must reach the remote side as an IMModel.Location sent by
        // salesman_7.
        vm.updateLocalLocation("北京市朝阳区")
        waitUntil { received.isNotEmpty() }
        val (sender, location) = received.single()
        assertEquals("salesman_7", sender)
        assertEquals("北京市朝阳区", (location as IMModel.Location).address)

        // The reverse direction: a Location from the remote side must show up in the view model's
        // location.
        remote.sendMessage("salesman_7", IMModel.Location("上海市浦东新区", "insured_7"))
        waitUntil { vm.location.value != null }
        assertEquals("上海市浦东新区", vm.location.value!!.address)
        assertEquals("insured_7", vm.location.value!!.userId)
    }

    private fun text(subTitle: String) =
        Triple(subTitle, TemplateType.TEXT, TemplateModel(speechContent = "$subTitle。", voiceContent = "$subTitle。"))

    /**
     * First-level tip ids are transactionId * 100 + group index, e.g. 10100 and 10101 for
     * transaction 101. Second tips are inserted with id 0 and their list position as sequence,
     * with the template serialized by Gson as the last field.
     */
    private fun insertTips(transactionId: Int, groups: List<List<Triple<String, TemplateType, TemplateModel>>>) = runBlocking {
        val dao = AppDatabase.getInstance(app).tipDao()
        groups.forEachIndexed { index, seconds ->
            val tipId = transactionId * 100 + index
            dao.insertTip(TipEntity(tipId, transactionId, index, "${index + 1}", "环节${index + 1}", "环节${index + 1}"))
            seconds.forEachIndexed { sequence, (subTitle, type, template) ->
                dao.insertSecondTip(
                    SecondTipEntity(
                        0, tipId, sequence, subTitle, "${index + 1}-${sequence + 1}",
                        false, false, true, "", "", type.description, type,
                        false, 0, 1, 0, 0, Gson().toJson(template)
                    )
                )
            }
        }
    }

    /**
     * Runs init with the location, the transaction id, rec<id> as the name, the room id and 0,
     * then returns once secondTips holds a value.
     */
    private fun initViewModel(transactionId: Int, location: LocationType, rtcRoomId: Int = 0): RecordViewModel {
        val vm = RecordViewModel()
        runBlocking { vm.init(app, location, transactionId, "rec$transactionId", rtcRoomId, 0) }
        // The first tip is shown (still waiting) before recording can start, as on the screen.
        waitUntil { vm.secondTips.value != null }
        return vm
    }

    /**
     * Runs the query on Dispatchers.IO and blocks until it finishes, so the test thread gets the
     * rows directly.
     */
    private fun files(transactionId: Int) = runBlocking(Dispatchers.IO) {
        AppDatabase.getInstance(app).transactionFileDao().queryTransactionFileByTransactionId(transactionId)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each round runs main-looper tasks due within 100 ms of simulated time, so a posted delay
     * such as the one-second pause between tips passes in about ten rounds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /**
     * The password is sent as md5(salt + md5(password)), with the current milliseconds as salt and
     * the salt sent along; the token comes back in a response header.
     */
    private fun login(account: String, password: String): String {
        val salt = System.currentTimeMillis().toString()
        val body = """{"account":"$account","password":"${md5(salt + md5(password))}","salt":"$salt"}"""
        val connection = request("vcs/api/user/_login", body, null)
        return connection.getHeaderField("x-ycore-auth-user-token")
    }

    /**
     * Sends the logged-in token and reads the whole response body.
     */
    private fun post(path: String, body: String) = request(path, body, DraraRaSDK.token).inputStream.readBytes()

    /**
     * The token header is added only when a token is given, since login has none yet; check throws
     * IllegalStateException on any status other than 200.
     */
    private fun request(path: String, body: String, token: String?): HttpURLConnection {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("x-ycore-auth-user-token", it) }
        connection.outputStream.use { it.write(body.toByteArray()) }
        check(connection.responseCode == 200)
        return connection
    }

    /**
     * Lowercase hex with two digits per byte, so the 16-byte digest gives 32 characters.
     */
    private fun md5(s: String) =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
