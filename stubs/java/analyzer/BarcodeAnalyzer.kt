// Stand-in for the CameraScan library's BarcodeAnalyzer (JitPack only): finds barcodes in a frame with the scanner stand-in.
package analyzer

import analysis.Analyzer
import android.graphics.Bitmap
import barcode.Barcode
import scanner.ZxingDecoder

class BarcodeAnalyzer(private val formats: Int) : Analyzer<List<Barcode>> {
    override fun analyze(frame: Bitmap): List<Barcode>? =
        ZxingDecoder.decode(frame).takeIf { it.isNotEmpty() }
}
