// Stand-in for ML Kit's BarcodeScannerImpl (on-device detector is native): decodes the frame's bitmap with ZXing on the scanner's executor.
package scanner

import app.vision.ImageFrame
import barcode.Barcode
import barcode.BarcodeScanOptions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

class BarcodeScannerImpl(
    private val options: BarcodeScanOptions,
    private val task: ScannerTask,
    private val executor: Executor,
    private val logger: logging.UsageLogger,
) {
    fun process(frame: ImageFrame): Task<List<Barcode>> =
        Tasks.call(executor) { task.run(options) { ZxingDecoder.decode(frame.bitmap) } }
}
