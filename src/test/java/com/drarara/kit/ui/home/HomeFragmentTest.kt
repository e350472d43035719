/*
 * Checks that the home tab shows the banner from the backend and that tapping it navigates with
 * the banner's link and title. The data field copies the stub data into a new temp directory and
 * gives the first banner a skipUrl. It also places a symbolic link named files beside the copy
 * that points at the shared stub files directory. KitApp is built from that copy when the test
 * class is constructed. Then the test logs in, starts the app, and waits for the main screen
 * before looking for the banner.
 */
package com.drarara.kit.ui.home

import android.content.Intent
import android.widget.TextView
import com.drarara.kit.KitApp
import com.drarara.kit.R
import com.drarara.kit.views
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /** The stand-in backend's data with a web link on its banner. */
    private val data = Files.createTempDirectory("stub").resolve("data.json").also { copy ->
        val json = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).asJsonObject
        // This assumes the banners array has at least one element; an empty array makes the index
        // access throw before any test runs.
        json.getAsJsonArray("banners")[0].asJsonObject.addProperty("skipUrl", "http://127.0.0.1/notice.html")
        Files.writeString(copy, json.toString())
        // On file systems without symbolic link support, createSymbolicLink throws and the test
        // class cannot be constructed.
        Files.createSymbolicLink(copy.resolveSibling("files"), Paths.get("stubs/server/files").toAbsolutePath())
    }
    private val app = KitApp(data)

    @After
    fun tearDown() = app.stop()

    @Test
    fun theHomeTabShowsTheBannersAndATapOpensItsLink() {
        app.loginAs("agent01", "Passw0rd!")
        app.start()
        app.waitFor("main") { app.nav.currentDestination?.id == R.id.mainFragment }
        // single() fails if the main screen holds no HomeFragment or more than one.
        val home = app.screen.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        var title: TextView? = null
        app.waitFor("the banner") {
            // The banner's title views exist only after the banner binds its data, so the whole
            // subtree is searched again on every waitFor pass.
            title = home.requireView().findViewById<android.view.View>(R.id.banner).views()
                .filterIsInstance<TextView>().firstOrNull { it.id == R.id.tvTitle && it.text.toString() == "双录须知" }
            title != null
        }

        (title!!.parent.parent as android.view.View).performClick()

        // The link enters the SDK's graph, whose splash opens the web page from the link's url.
        assertEquals(R.id.drararaSplashFragment, app.nav.currentDestination?.id)
        // Navigation keeps the deep link Intent in the destination's arguments under this key, and
        // the Intent's data URI carries the url and title as query parameters.
        val link = app.nav.currentBackStackEntry!!.arguments!!
            .getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")!!.data!!
        assertEquals("http://127.0.0.1/notice.html", link.getQueryParameter("url"))
        assertEquals("双录须知", link.getQueryParameter("title"))
    }
}
