// Stand-in for ML Kit's on-device barcode detector (native): decodes a bitmap with ZXing.
package scanner

import android.graphics.Bitmap
import barcode.Barcode
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

object ZxingDecoder {
    /** The codes ZXing finds in [bitmap]; empty when there is none. */
    fun decode(bitmap: Bitmap): List<Barcode> {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            val result = MultiFormatReader().decode(
                BinaryBitmap(HybridBinarizer(source)),
                mapOf(DecodeHintType.TRY_HARDER to true)
            )
            listOf(Barcode(Barcode.Info(result.text, result.barcodeFormat.ordinal)))
        } catch (e: NotFoundException) {
            emptyList()
        }
    }
}
