/*
 * Checks the Wi-Fi settings dialog end to end. It shows the dialog, types an account and password,
 * and collects them through the confirm callback. It then builds a QR code from them and decodes
 * that code with ZXing to compare against the expected Wi-Fi string. Native graphics is needed so
 * the bitmap holds real pixels for the decoder.
 */
package com.drarara.base.ui.prompt

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import com.drarara.media.camera.XiaoYuanCameraManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The Wi-Fi dialog's confirm hands the entered settings on; the QR code made of them decodes back
 * to the same network.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WiFiQrCodeTest {

    @Test
    fun enteredWiFiSettingsComeBackFromTheQrCode() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var entered: Pair<String, String>? = null
        // The callback is set before show so the confirm click can reach it.
        val dialog = WiFiConfigDialog.newInstance().apply {
            confirmCallback = { account, password -> entered = account to password }
        }
        dialog.show(activity.supportFragmentManager, "wifi")
        // Idling runs the pending fragment transaction, so the dialog's view exists when
        // requireView is called.
        ShadowLooper.idleMainLooper()
        val view = dialog.requireView() as WiFiConfigView

        // The semicolon in the account and the colon in the password are the separators the Wi-Fi
        // string uses. They must come back escaped.
        view.etAccount.setText("office;5G")
        // confirm stays off until both fields hold text
        assertFalse(view.mbConfirm.isEnabled)
        view.etPassword.setText("p@ss:word")
        view.mbConfirm.performClick()
        ShadowLooper.idleMainLooper()

        val (account, password) = entered!!
        val qrCode = XiaoYuanCameraManager.generateQRCode(account, password, false, "YHY1031")
        assertNotNull(qrCode)
        // In Kotlin source, "\\;" is a single backslash before the semicolon, so the decoded text
        // must carry one escape per special character.
        assertEquals("WIFI:T:WPA;S:office\\;5G;P:p@ss\\:word;H:false;C:YHY1031;;", decode(qrCode!!))
    }

    /**
     * The bitmap is read into ARGB ints row by row. RGBLuminanceSource turns these into luminance,
     * HybridBinarizer thresholds them into black and white, and QRCodeReader decodes the result.
     * If no code is found, the reader throws rather than returning an empty string.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
