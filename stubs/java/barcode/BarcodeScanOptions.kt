// Stand-in for ML Kit's BarcodeScannerOptions as the scan code builds it: the formats asked for (0 = all).
package barcode

class BarcodeScanOptions(val formats: Int)
