/*
 * Implements CameraManager for a customer id and a preview view, reports the front camera as
 * selected, and exposes camera error tips as a read-only flow. Its companion turns Wi-Fi
 * credentials plus the customer id into a QR code bitmap.
 */
package com.drarara.media.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.drarara.media.SnapshotListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * @descriptor 相机预览
 */
class XiaoYuanCameraManager(
    private val customerId: String,
    preview: View
) :CameraManager() {

    /**
     * 相机错误提示
     */
    private val tipsFlow:MutableSharedFlow<String> = MutableSharedFlow()

    /**
     * Read-only view of tipsFlow, so only this class can emit tips.
     */
    val tips: SharedFlow<String> = tipsFlow

    override fun startPreview() {

    }

    override fun switchCamera(frontCamera: Boolean?) {

    }

    override fun isFrontCamera(): Boolean {
        return true
    }


    override fun onSnapshot(savePath: String?, listener: SnapshotListener) {

    }

    override fun release() {

    }

    companion object{
        fun generateQRCode(wifiName:String, wifiPassword:String, hidden:Boolean, customerId:String): Bitmap? {
            // Wi-Fi network config in the common "WIFI:" QR form; the camera's customer id rides
            // along as an extra field.
            fun escape(value: String) = value.replace(Regex("([\\\\;,:\"])"), "\\\\$1")
            // An empty password selects "nopass" and any other selects WPA, so "" gives T:nopass.
            val security = if (wifiPassword.isEmpty()) "nopass" else "WPA"
            // Each backslash, semicolon, comma, colon or quote gets a leading backslash so values
            // cannot break the field separators; for example, the name a;b becomes a\;b. The
            // trailing ";;" ends the record.
            val content = "WIFI:T:$security;S:${escape(wifiName)};P:${escape(wifiPassword)};" +
                    "H:$hidden;C:${escape(customerId)};;"
            return try {
                val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
                // Encodes at 512x512 with a one-module margin, and UTF-8 keeps non-ASCII names
                // intact.
                val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 512, 512, hints)
                // Fills the pixels row by row: index maps to x = index % width and y = index /
                // width, and set modules become black.
                val pixels = IntArray(matrix.width * matrix.height) { index ->
                    if (matrix.get(index % matrix.width, index / matrix.width)) Color.BLACK else Color.WHITE
                }
                Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
            } catch (e: WriterException) {
                // An encoding failure returns null instead of throwing, so callers must handle a
                // missing bitmap.
                null
            }
        }
    }


}
