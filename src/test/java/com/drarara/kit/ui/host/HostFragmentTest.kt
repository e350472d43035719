/*
 * Follows the host settings screen, reached from the login screen's host button. The screen first
 * shows the host that KitApp saved. An address without a trailing slash makes it show a message
 * and leave the stored host unchanged, and an address ending in a slash is saved. Each click is
 * followed by waitFor, because the message and the save appear only as the main looper runs.
 */
package com.drarara.kit.ui.host

import com.drarara.kit.KitApp
import com.drarara.kit.R
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.ui.login.LoginView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostFragmentTest {

    private val app = KitApp()

    @After
    fun tearDown() = app.stop()

    @Test
    fun theHostScreenSavesAnAddressEndingInASlashOnly() {
        app.start()
        app.waitFor("login") { app.nav.currentDestination?.id == R.id.loginFragment }
        val button = (app.screen.requireView() as LoginView).mbHostSet
        assertNotNull(button.parent)
        button.performClick()
        // The destination id and the shown fragment are both checked, so the cast of the screen's
        // view to HostView below cannot hit a different fragment.
        app.waitFor("host") { app.nav.currentDestination?.id == R.id.hostFragment && app.screen is HostFragment }
        val view = app.screen.requireView() as HostView
        assertEquals(app.host, view.etHost.text.toString())

        view.etHost.setText("http://127.0.0.1:8080")
        view.mbHostSet.performClick()
        app.waitFor("the slash message") { app.shows("网址需要以 / 结尾") }
        // After the rejected input, the stored host is still the one KitApp saved in its init
        // block.
        assertEquals(app.host, MMKVManager.getInstance().getAppBaseHost())

        view.etHost.setText("http://127.0.0.1:8080/")
        view.mbHostSet.performClick()
        app.waitFor("saved") { app.shows("设置成功") }
        assertEquals("http://127.0.0.1:8080/", MMKVManager.getInstance().getAppBaseHost())
    }
}
