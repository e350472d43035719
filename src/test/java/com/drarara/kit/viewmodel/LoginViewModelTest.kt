/*
 * Tests LoginViewModel against the stub server without any screen. A right password stores the
 * user model and its token in MMKVManager, a wrong one yields the server's message and no saved
 * user id, and an empty account gives a form error. setUp resets the MMKVManager singleton and
 * points the host at the local server before any view model call. Results come from uiInfo, read
 * with peekContent. awaitResult drives the main looper because values reach uiInfo through it.
 */
package com.drarara.kit.viewmodel

import android.os.Looper
import com.drarara.data.model.UIModel
import com.drarara.kit.R
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.ui.login.data.LoggedInUserView
import com.drarara.kit.ui.login.data.LoginFormState
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer(0, Paths.get("stubs/server/data.json"))
        MMKV.initialize(app)
        MMKVManager.destroyInstance()
        MMKVManager.getInstance().init(app)
        MMKVManager.getInstance().updateAppBaseHost("http://127.0.0.1:${server.port()}/")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Runs the main looper until the view model publishes a state that is no longer loading. */
    private fun awaitResult(viewModel: LoginViewModel): UIModel<Any?> {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            // idle() runs the tasks posted to the main looper, which is where a result set from a
            // background thread lands.
            shadowOf(Looper.getMainLooper()).idle()
            val model = viewModel.uiInfo.value?.peekContent()
            if (model != null && !model.showLoadingView) return model
            Thread.sleep(20)
        }
        throw AssertionError("no login result")
    }

    @Test
    fun loginWithTheRightPasswordSavesTheUserAndItsToken() {
        // init(app) comes before login(); the form check in the last test skips it and gets the
        // context as a parameter instead.
        val viewModel = LoginViewModel().apply { init(app) }

        viewModel.login("agent01", "Passw0rd!")

        val result = awaitResult(viewModel)
        assertEquals(LoggedInUserView("李明"), result.info)
        val user = MMKVManager.getInstance().readLoginUserModel()
        assertEquals("10001", user.id)
        assertEquals("agent01", user.account)
        // The token must be non-blank and match what getLoginUserToken returns, so the model and
        // the token accessor agree.
        assertTrue(user.token.isNotBlank())
        assertEquals(user.token, MMKVManager.getInstance().getLoginUserToken())
    }

    @Test
    fun loginWithAWrongPasswordShowsTheServerMessageAndSavesNoUser() {
        val viewModel = LoginViewModel().apply { init(app) }

        viewModel.login("agent01", "wrong-password")

        val result = awaitResult(viewModel)
        assertNull(result.info)
        assertEquals("账号或密码错误", result.message)
        assertNull(MMKV.defaultMMKV()!!.decodeString("login_user_id"))
    }

    @Test
    fun anEmptyAccountShowsItsErrorAndKeepsLoginDisabled() {
        // No init here: loginDataChanged receives the application directly.
        val viewModel = LoginViewModel()

        viewModel.loginDataChanged(app, "", "Passw0rd!")
        // Idling the looper lets the posted form state reach uiInfo before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        // For form validation, the model's info holds a LoginFormState rather than a user.
        val state = viewModel.uiInfo.value!!.peekContent().info as LoginFormState
        assertEquals(app.getString(R.string.app_fragment_login_error_account_empty), state.usernameError)
        assertFalse(state.isDataValid)
    }
}
