package com.drarara.kit.ui

import android.os.Looper
import androidx.navigation.Navigation
import com.drarara.data.network.HttpConstants
import com.drarara.kit.R
import com.drarara.kit.data.APP_BASE_HOST
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.ui.dialog.LogoutDialog
import com.drarara.kit.ui.dialog.UpgradeDialog
import com.drarara.kit.viewmodel.LoginViewModel
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @After
    fun tearDown() {
        server.stop()
    }

    private fun serve(data: java.nio.file.Path = Paths.get("stubs/server/data.json")) {
        server = StubServer(0, data)
        MMKV.initialize(app)
        // The app drops MMKVManager in MainActivity.onDestroy; no test destroys its activity, so one
        // made in an earlier test would still read the earlier test's store (and server port).
        MMKVManager.destroyInstance()
        MMKV.defaultMMKV().encode(APP_BASE_HOST, "http://127.0.0.1:${server.port()}/")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("never reached: $what")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun MainActivity.destination() =
        Navigation.findNavController(this, R.id.fragmentContainerView).currentDestination?.id

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun loginAs(account: String, password: String) {
        MMKVManager.destroyInstance()
        MMKVManager.getInstance().init(app)
        LoginViewModel().apply { init(app) }.login(account, password)
        waitFor("a saved user") { MMKV.defaultMMKV().decodeString("login_user_id") != null }
    }

    @Test
    fun firstStartGoesFromSplashToLogin() {
        serve()
        val activity = start()
        assertTrue(activity.destination() == R.id.splashFragment)
        waitFor("login") { activity.destination() == R.id.loginFragment }
    }

    @Test
    fun aSavedUserGoesToMainAndA401LeadsThroughTheLogoutDialogToLogin() {
        serve()
        loginAs("agent01", "Passw0rd!")
        val activity = start()
        waitFor("main") { activity.destination() == R.id.mainFragment }

        HttpConstants.errorHandle(401, null)
        waitFor("the logout dialog") { activity.supportFragmentManager.fragments.any { it is LogoutDialog } }
        val dialog = activity.supportFragmentManager.fragments.first { it is LogoutDialog }
        dialog.requireView().findViewById<android.view.View>(R.id.mbPositive).performClick()
        waitFor("login") { activity.destination() == R.id.loginFragment }
    }

    @Test
    fun aNewerVersionOnTheBackendShowsTheUpgradeDialog() {
        // The app is versionCode 1; the backend here offers 2.
        val data = Files.createTempFile("data", ".json")
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json"))
            .replace("\"checkVersion\": 1, \"version\": \"1.0.0\"", "\"checkVersion\": 2, \"version\": \"1.1.0\""))
        serve(data)
        val activity = start()
        waitFor("the upgrade dialog") { activity.supportFragmentManager.fragments.any { it is UpgradeDialog } }
        val dialog = activity.supportFragmentManager.fragments.first { it is UpgradeDialog }
        val info = dialog.requireView().findViewById<android.widget.TextView>(R.id.tvUpgradeInfo).text
        assertTrue(info.toString(), info.contains("1.1.0"))
    }
}
