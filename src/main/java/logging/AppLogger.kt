package logging

import android.util.Log

/** The app's own lines in the platform log, under one tag. */
object AppLogger {
    private const val TAG = "App"

    fun log(message: String) {
        Log.i(TAG, message)
    }
}
