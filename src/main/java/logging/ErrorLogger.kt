package logging

import android.util.Log

/** Errors that are caught and carried on from, in the platform log. */
object ErrorLogger {
    private const val TAG = "Error"

    fun log(message: String?) {
        Log.e(TAG, message.toString())
    }
}
