package com.drarara.kit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.drarara.data.database.AppDatabase
import com.drarara.kit.data.APP_BASE_HOST
import com.drarara.kit.data.MMKVManager
import com.drarara.kit.ui.MainActivity
import com.drarara.kit.viewmodel.LoginViewModel
import com.tencent.mmkv.MMKV
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The kit app as the screen tests drive it: the stand-in backend with the app's host setting
 * pointed at it, MainActivity started on it, and a main looper run until a condition holds.
 */
class KitApp(data: Path = Paths.get("stubs/server/data.json")) {
    val app = RuntimeEnvironment.getApplication()
    val server = StubServer(0, data)
    val host = "http://127.0.0.1:${server.port()}/"
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>

    init {
        MMKV.initialize(app)
        MMKV.defaultMMKV().clearAll()
        MMKV.defaultMMKV().encode(APP_BASE_HOST, host)
        MMKVManager.destroyInstance()
    }

    fun stop() {
        server.stop()
        MMKVManager.destroyInstance()
        AppDatabase.destroyInstance()
    }

    /** Saves a logged-in user as the login screen does, so the app starts on the main screen. */
    fun loginAs(account: String, password: String) {
        MMKVManager.getInstance().init(app)
        LoginViewModel().apply { init(app) }.login(account, password)
        waitFor("a saved user") { MMKV.defaultMMKV().decodeString("login_user_id") != null }
        MMKVManager.destroyInstance()
    }

    fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get().also { activity = it }

    val nav: NavController get() = Navigation.findNavController(activity, R.id.fragmentContainerView)

    /** The fragment shown by the nav host. */
    val screen: Fragment
        get() = activity.supportFragmentManager.fragments.first { it is NavHostFragment }.childFragmentManager.primaryNavigationFragment!!

    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("never reached: $what")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Whether a text (e.g. a snackbar's) is on screen. */
    fun shows(text: String) = activity.window.decorView.views().any { it is TextView && it.isShown && it.text.toString() == text }
}

fun View.views(): Sequence<View> =
    sequenceOf(this) + if (this is ViewGroup) (0 until childCount).asSequence().flatMap { getChildAt(it).views() } else emptySequence()
