/*
 * Drives MainActivity through KitApp and checks where navigation lands: splash then login on a
 * first start, main for a saved user, login again after an HTTP 401 passes through the logout
 * dialog, and an upgrade dialog when the backend offers a higher version. Each test builds its own
 * KitApp because the last one needs altered backend data. tearDown stops the server and destroys
 * the MMKV and database singletons. Destinations and dialogs appear only as the main looper runs,
 * so every check after start goes through waitFor.
 */
package com.drarara.kit.ui

import com.drarara.data.network.HttpConstants
import com.drarara.kit.KitApp
import com.drarara.kit.R
import com.drarara.kit.ui.dialog.LogoutDialog
import com.drarara.kit.ui.dialog.UpgradeDialog
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Assigned inside each test; if a test fails before assigning it, tearDown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var app: KitApp

    @After
    fun tearDown() = app.stop()

    private fun destination() = app.nav.currentDestination?.id

    @Test
    fun firstStartGoesFromSplashToLogin() {
        app = KitApp()
        app.start()
        // This is checked before any waitFor idles the main looper, while the splash is still the
        // current destination.
        assertTrue(destination() == R.id.splashFragment)
        app.waitFor("login") { destination() == R.id.loginFragment }
    }

    @Test
    fun aSavedUserGoesToMainAndA401LeadsThroughTheLogoutDialogToLogin() {
        app = KitApp()
        app.loginAs("agent01", "Passw0rd!")
        val activity = app.start()
        app.waitFor("main") { destination() == R.id.mainFragment }

        // Calling the shared error handler with 401 directly produces the same reaction as a
        // rejected request, with no network call.
        HttpConstants.errorHandle(401, null)
        app.waitFor("the logout dialog") { activity.supportFragmentManager.fragments.any { it is LogoutDialog } }
        val dialog = activity.supportFragmentManager.fragments.first { it is LogoutDialog }
        dialog.requireView().findViewById<android.view.View>(R.id.mbPositive).performClick()
        app.waitFor("login") { destination() == R.id.loginFragment }
    }

    @Test
    fun aNewerVersionOnTheBackendShowsTheUpgradeDialog() {
        // The app is versionCode 1; the backend here offers 2.
        val data = Files.createTempFile("data", ".json")
        // The replace changes the file only if that exact substring, with this spacing, is in the
        // stub data. Otherwise the backend still offers version 1, and waitFor fails after 15 s.
        Files.writeString(data, Files.readString(Paths.get("stubs/server/data.json"))
            .replace("\"checkVersion\": 1, \"version\": \"1.0.0\"", "\"checkVersion\": 2, \"version\": \"1.1.0\""))
        app = KitApp(data)
        val activity = app.start()
        app.waitFor("the upgrade dialog") { activity.supportFragmentManager.fragments.any { it is UpgradeDialog } }
        val dialog = activity.supportFragmentManager.fragments.first { it is UpgradeDialog }
        val info = dialog.requireView().findViewById<android.widget.TextView>(R.id.tvUpgradeInfo).text
        assertTrue(info.toString(), info.contains("1.1.0"))
    }
}
