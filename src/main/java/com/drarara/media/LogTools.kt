package com.drarara.media

import android.content.Context
import android.util.Log
import org.json.JSONArray
import java.io.File

/**
 * The app's log: each line goes to logcat and, once [init] has named the app, to
 * files/log/app.log. Lines are buffered until [flush]; [archiveSnapshot] gives the file's lines
 * as a JSON array, which [convertToJsonFile] writes out.
 */
object LogTools {

    private const val MAX_BUFFERED = 50

    private var logFile: File? = null
    private val buffer = StringBuilder()
    private var bufferedLines = 0

    fun init(context: Context) {
        val dir = File(context.filesDir, "log")
        dir.mkdirs()
        synchronized(this) {
            logFile = File(dir, "app.log")
        }
    }

    fun write(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
        synchronized(this) {
            if (logFile == null) return
            buffer.append(System.currentTimeMillis()).append(' ')
                .append(priorityName(priority)).append(' ')
                .append(tag).append(": ")
                .append(msg.replace('\n', ' ')).append('\n')
            if (++bufferedLines >= MAX_BUFFERED) flush()
        }
    }

    fun v(tag: String, msg: String) = write(Log.VERBOSE, tag, msg)

    fun d(tag: String, msg: String) = write(Log.DEBUG, tag, msg)

    fun i(tag: String, msg: String) = write(Log.INFO, tag, msg)

    fun e(tag: String, msg: String) = write(Log.ERROR, tag, msg)

    @Synchronized
    fun flush() {
        val file = logFile ?: return
        if (buffer.isEmpty()) return
        file.appendText(buffer.toString())
        buffer.setLength(0)
        bufferedLines = 0
    }

    /** The logged lines so far, as a JSON array of strings (UTF-8). */
    val archiveSnapshot: ByteArray
        get() {
            flush()
            val lines = JSONArray()
            logFile?.takeIf { it.exists() }?.forEachLine { lines.put(it) }
            return lines.toString().toByteArray()
        }

    fun convertToJsonFile(json: String, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(json)
    }

    private fun priorityName(priority: Int) = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        else -> "A"
    }
}
