// Stand-in for ML Kit's cached barcode detector task: runs one detection for its options.
package scanner

import barcode.Barcode
import barcode.BarcodeScanOptions

class ScannerTask {
    fun run(options: BarcodeScanOptions, detect: () -> List<Barcode>): List<Barcode> = detect()
}
