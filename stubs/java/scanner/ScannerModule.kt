// Stand-in for ML Kit's barcode module check: the detector here is bundled (ZXing on the class path).
package scanner

object ScannerModule {
    @JvmStatic
    fun isBundled(): Boolean = true
}
