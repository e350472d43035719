/*
 * Fills in the login form through LoginView and checks both outcomes against the stub server. With
 * the right password, the app moves to the main screen and stores the user id and the SDK user.
 * With a wrong password, the server's message is shown, the login screen stays, and no user id is
 * stored. setUp starts the app and waits for the login screen before each test.
 */
package com.drarara.kit.ui.login

import com.drarara.data.DraraRaSDK
import com.drarara.kit.KitApp
import com.drarara.kit.R
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    private lateinit var app: KitApp

    @Before
    fun setUp() {
        app = KitApp()
        app.start()
        app.waitFor("login") { app.nav.currentDestination?.id == R.id.loginFragment }
    }

    @After
    fun tearDown() = app.stop()

    private fun submit(account: String, password: String) {
        // submit() needs the login screen to be current, since it casts the shown fragment's view
        // to LoginView.
        val view = app.screen.requireView() as LoginView
        view.etAccount.setText(account)
        view.etPassword.setText(password)
        view.cbPrivacy.isChecked = true
        // Setting the fields and the privacy box does not enable the button at once, so waitFor
        // idles the looper until it is enabled. Only then does a click count.
        app.waitFor("login enabled") { view.mbLogin.isEnabled }
        view.mbLogin.performClick()
    }

    @Test
    fun theRightPasswordSavesTheUserAndOpensTheMainScreen() {
        submit("agent01", "Passw0rd!")

        app.waitFor("main") { app.nav.currentDestination?.id == R.id.mainFragment }
        // 10001 is the id that the stub data gives agent01; the same id names that user's MMKV
        // instance in the settings tests.
        assertEquals("10001", MMKV.defaultMMKV().decodeString("login_user_id"))
        assertEquals("agent01", DraraRaSDK.getUser().account)
    }

    @Test
    fun aWrongPasswordShowsTheServerMessageAndStaysOnLogin() {
        submit("agent01", "wrong-password")

        app.waitFor("the server's message") { app.shows("账号或密码错误") }
        assertEquals(R.id.loginFragment, app.nav.currentDestination?.id)
        assertNull(MMKV.defaultMMKV().decodeString("login_user_id"))
    }
}
