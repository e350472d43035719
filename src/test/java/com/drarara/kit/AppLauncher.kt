package com.drarara.kit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import com.drarara.kit.data.APP_BASE_HOST
import com.drarara.kit.ui.MainActivity
import com.tencent.mmkv.MMKV
import com.google.mlkit.common.sdkinternal.MlKitContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.nio.file.Paths

/**
 * The start command's launcher (README): Robolectric is the host that runs the app here. It starts
 * the stand-in backend, points the app's host setting at it, builds MainActivity, lets the main
 * looper run, and for each screen it reaches writes a PNG to target/screens and prints its texts.
 * Excluded from `mvn test`; run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun start() {
        val server = StubServer(Integer.getInteger("port", 0), Paths.get("stubs/server/data.json"))
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        // Robolectric starts no manifest providers; on a device ML Kit's MlKitInitProvider does this.
        MlKitContext.initializeIfNeeded(app)
        MMKV.defaultMMKV().encode(APP_BASE_HOST, "http://127.0.0.1:${server.port()}/")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val out = File("target/screens").apply { mkdirs() }
        var last: CharSequence? = null
        var shown = 0
        val end = System.currentTimeMillis() + java.lang.Long.getLong("seconds", 8) * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(100)
            val screen = runCatching {
                Navigation.findNavController(activity, R.id.fragmentContainerView).currentDestination?.label
                    ?: Navigation.findNavController(activity, R.id.fragmentContainerView).currentDestination?.displayName
            }.getOrNull() ?: continue
            if (screen == last) continue
            last = screen
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val name = "%02d-%s.png".format(++shown, screen.toString().substringAfterLast('/').substringAfterLast('.'))
            File(out, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screen $screen -> target/screens/$name")
            texts(root).forEach { println("   $it") }
        }
        server.stop()
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
