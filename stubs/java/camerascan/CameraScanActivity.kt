// Stand-in for the CameraScan library's BarcodeCameraScanActivity (JitPack only; CameraX preview not served): shows the layout and wires the analyzer to the scan callbacks.
package camerascan

import analysis.Analyzer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import barcode.Barcode
import camera.CameraScanImpl
import camera.ScanResult

abstract class CameraScanActivity : AppCompatActivity() {

    private var cameraScan: CameraScanImpl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initCameraScan()
    }

    abstract fun getLayoutId(): Int

    open fun initCameraScan() {
        cameraScan = CameraScanImpl(createAnalyzer(), ::onScanResultCallback, ::onScanResultFailure)
    }

    fun getCameraScan(): CameraScanImpl = cameraScan!!

    abstract fun createAnalyzer(): Analyzer<List<Barcode>>

    abstract fun onScanResultCallback(result: ScanResult<List<Barcode>>)

    open fun onScanResultFailure() {}
}
