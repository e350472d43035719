// Stand-in for ML Kit's barcode scanner factory: one detector task per options, and the executor scans run on.
package scanner

import barcode.BarcodeScanOptions
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ScannerFactory {
    class TaskCache {
        private val tasks = HashMap<Int, ScannerTask>()
        fun get(options: BarcodeScanOptions): Any = tasks.getOrPut(options.formats) { ScannerTask() }
    }

    class ExecutorProvider {
        fun get(): Executor = executor
    }

    class ExecutorSelector {
        val executorProvider = ExecutorProvider()
    }

    val taskCache = TaskCache()
    val executorSelector = ExecutorSelector()

    private companion object {
        val executor: Executor = Executors.newSingleThreadExecutor()
    }
}
