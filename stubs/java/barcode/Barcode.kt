// Stand-in for ML Kit's Barcode as the scan code reads it (`info.rawValue`; the on-device detector is native): one decoded code.
package barcode

class Barcode(val info: Info) {
    class Info(val rawValue: String?, val format: Int)
}
