/*
 * Renders content as a square QR code bitmap, 80 dp per side. ZXing builds a bit matrix, which is
 * copied pixel by pixel into an ARGB_8888 bitmap. Any encoding failure is logged and yields null.
 */
package com.drarara.record.viewmodel

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.weltevo.base.extension.dp

import logging.ErrorLogger

import java.util.HashMap

internal class QrCodeBitmapTask(
    private val content: String
) {
    fun build(): Bitmap? {
        // dp converts 80 to device pixels; this one value sets both sides and the pixel array
        // size.
        val qrCodeWidth = 80.dp
        val hints = HashMap<EncodeHintType, Any>()
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"
        // Level H gives the highest error correction, UTF-8 lets non-ASCII content encode, and
        // MARGIN 1 keeps a one-module quiet zone.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        hints[EncodeHintType.MARGIN] = 1
        return try {
            val writer = QRCodeWriter()
            val bitMatrix: BitMatrix =
                writer.encode(content, BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeWidth, hints)
            val pixels = IntArray(qrCodeWidth * qrCodeWidth)
            for (y in 0 until qrCodeWidth) {
                for (x in 0 until qrCodeWidth) {
                    // Row-major index: with width 200, pixel x=3, y=2 lands at 2*200+3=403. Set
                    // modules are black, others white.
                    pixels[y * qrCodeWidth + x] =
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            val bitmap =
                Bitmap.createBitmap(
                    qrCodeWidth,
                    qrCodeWidth,
                    Bitmap.Config.ARGB_8888
                )
            // Stride equals width because the array is packed row after row with no padding.
            bitmap.setPixels(
                pixels,
                0,
                qrCodeWidth,
                0,
                0,
                qrCodeWidth,
                qrCodeWidth
            )
            return bitmap
        } catch (e: Exception) {
            // ZXing encode failures, such as content too long for level H, end here.
            ErrorLogger.log(e.message)
            null
        }
    }
}
