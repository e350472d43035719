// Stand-in for Play services' TaskExecutors as the scan code names it: the main-thread executor.
package tasks

import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.Executor

object MainThreadExecutors {
    @JvmField
    val MAIN: Executor = TaskExecutors.MAIN_THREAD
}
