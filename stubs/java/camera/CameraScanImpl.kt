// Stand-in for the CameraScan library's BaseCameraScan (JitPack only; CameraX preview not served): runs the analyzer over the frames it is given and reports results.
package camera

import analysis.Analyzer
import android.graphics.Bitmap
import barcode.Barcode

class CameraScanImpl(
    private val analyzer: Analyzer<List<Barcode>>,
    private val onResult: (ScanResult<List<Barcode>>) -> Unit,
    private val onFailure: () -> Unit,
) {
    /** Beep and vibration on a result (no effect here: no camera). */
    class CameraConfig(var isBeepEnabled: Boolean = true, var isVibrateEnabled: Boolean = false)

    var cameraConfig: CameraConfig? = CameraConfig()

    private var analyzeEnabled = true

    fun setAnalyzeEnabled(enabled: Boolean) {
        analyzeEnabled = enabled
    }

    /** Analyzes one camera frame when analysis is on. */
    fun onFrame(frame: Bitmap) {
        if (!analyzeEnabled) return
        val result = analyzer.analyze(frame)
        if (result != null) onResult(ScanResult(result)) else onFailure()
    }
}
