/*
 * Runs QrCodeActivity's gallery path under Robolectric. The test clicks the gallery menu item,
 * answers the picker with a file uri, and waits for ML Kit to decode the image off the main
 * thread. One test expects a found code to be returned as the activity's result. The other two
 * expect a blank or missing image to give the error toast. ML Kit is initialised before each test,
 * and waitFor keeps the main looper turning so background work can post its result.
 */
package com.drarara.base.ui.scan

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import com.drarara.base.R
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** On a device ML Kit's MlKitInitProvider (manifest) does this at start; Robolectric runs no provider. */
    @Before
    fun initMlKit() {
        MlKitContext.initializeIfNeeded(app)
    }

    /**
     * Sleeps 20 ms between checks so background threads can run, and idles the main looper so
     * results they post get delivered. After 15 s it fails with the name of what never happened.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("never reached: $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A PNG file of [bitmap], as a picked image's uri. */
    private fun picked(bitmap: Bitmap, name: String): Uri {
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Picks [uri] through the gallery menu item and the picker's result. */
    private fun pick(activity: QrCodeActivity, uri: Uri) {
        // clickMenuItem returns whether the activity handled the item, so a missing gallery entry
        // fails here.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuGallery))
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        // The picker's reply goes back to the activity as if the user had chosen the file.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun aPickedQrCodeIsReturnedAsScanResult() {
        val text = "https://127.0.0.1/transaction?id=42"
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // A true cell of the BitMatrix is a dark module, painted black; every other cell is
        // painted white.
        for (x in 0 until 300) for (y in 0 until 300) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        val activity = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()

        pick(activity, picked(bitmap, "qr.png"))

        // The activity finishes once it has set its result, so finishing marks the end of
        // decoding.
        waitFor("the scan result") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(text, shadowOf(activity).resultIntent.getStringExtra("SCAN_RESULT"))
    }

    @Test
    fun anImageWithoutACodeShowsTheErrorAndReturnsNothing() {
        // A plain white image decodes to no code at all.
        val bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val activity = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()

        pick(activity, picked(bitmap, "blank.png"))

        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片解析失败", ShadowToast.getTextOfLatestToast())
        // After the error the activity stays open, so the user can pick again.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anImageThatCanNoLongerBeOpenedShowsTheError() {
        val activity = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()

        // The file is never written, so opening the uri fails before any decoding.
        pick(activity, Uri.fromFile(File(app.cacheDir, "removed.png")))

        waitFor("the error toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片解析失败", ShadowToast.getTextOfLatestToast())
    }
}
