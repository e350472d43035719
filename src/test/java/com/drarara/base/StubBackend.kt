package com.drarara.base

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.drarara.data.DraraRaSDK
import com.drarara.data.entry.AgentInfo
import com.drarara.data.entry.WeChat
import com.drarara.data.model.SettingsModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Paths

/**
 * The stand-in backend started in-process for the base tests, with the SDK signed in as agent01.
 * Its data is a copy of stubs/server/data.json whose sdkTokenKey is the key DraraRaSDK encrypts
 * its token with, so the SDK's requests are accepted.
 */
class StubBackend(settings: (SettingsModel) -> SettingsModel = { it }) {
    val server: StubServer
    val host: String

    init {
        val data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).asJsonObject
        data.addProperty("sdkTokenKey", "YOUR_TOKEN_KEY")
        val copy = Files.createTempDirectory("stub").resolve("data.json")
        Files.writeString(copy, data.toString())
        Files.createSymbolicLink(copy.resolveSibling("files"), Paths.get("stubs/server/files").toAbsolutePath())
        server = StubServer(0, copy)
        host = "http://127.0.0.1:${server.port()}/"
        DraraRaSDK.init(host, WeChat("app", "mini", firstMiniProgramType(), "https://127.0.0.1/"), settings(defaultSettings()))
        DraraRaSDK.updateUser(AgentInfo("agent01", "李明", "C01", "O01"))
    }

    fun stop() = server.stop()

    private fun firstMiniProgramType() =
        com.drarara.data.entry.MiniProgramType.values().first()

    private fun defaultSettings(): SettingsModel = SettingsModel(
        com.drarara.data.type.VoiceType.values().first(),
        com.drarara.data.type.VoiceSpeed.values().first(),
        videoUploadOnlyWiFi = false,
        supportExternalCamera = false,
        supportConcat = false,
        supportOSSUpload = false,
        allowSkipDetectBeforeRecord = false,
    )
}

/**
 * Runs the main looper (where LiveData and the view models' Main coroutines run) until [done]
 * holds, for at most 10 s.
 */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in 10 s")
        Thread.sleep(10)
    }
}

/** Runs [block] off the main thread (Room refuses blocking queries there) and returns its value. */
fun <T> io(block: suspend () -> T): T = kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { block() }

/**
 * A nav host in [activity] over the app graph with the SDK graph as its start, as an app enters
 * it, once its splash screen shows.
 */
fun sdkNavHost(activity: AppCompatActivity): NavHostFragment {
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
    val nav = host.navController
    nav.graph = nav.navInflater.inflate(R.navigation.app_nav_fragment).apply {
        setStartDestination(R.id.drarara_nav_graph)
    }
    waitUntil { nav.currentDestination?.id == R.id.drararaSplashFragment }
    return host
}

/** Stores the SDK user's to-do transaction P2026001 in [state]; its id. */
suspend fun storeToDoTransaction(database: com.drarara.data.database.AppDatabase, state: com.drarara.data.type.UploadState): Int {
    val dao = database.transactionDao()
    dao.insertTransaction(
        com.drarara.data.database.entity.TransactionEntity(
            transactionNo = "P2026001", transactionTitle = "示例终身寿险",
            transactionMeta = """[{"key":"insuranceNo","type":"text","value":"P2026001"}]""",
            transactionType = com.drarara.data.type.TransactionType.TODO, makeTime = "2026-12-01 10:00",
            policyHolderName = "张三", userId = DraraRaSDK.userId,
            uploadState = state, auditState = com.drarara.data.type.AuditState.TODO,
        )
    )
    return dao.queryByTransactionNo(DraraRaSDK.userId, "P2026001")!!.id
}
