package logging;

import android.util.Log;

/**
 * Writes a message to the platform log at debug level.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
