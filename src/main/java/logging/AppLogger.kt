package logging

import android.util.Log
import com.drarara.media.LogTools

/**
 * The app's own log lines: written to the app log (LogTools) under the tag "AppLogger".
 */
object AppLogger {
    @JvmStatic
    fun log(message: String) {
        LogTools.write(Log.INFO, "AppLogger", message)
    }
}
