/*
 * Checks that the recognition start parameters are present and that the permissions the chosen
 * input needs are granted, collecting each problem as a readable string. It then posts a Handler
 * message whose obj is the checker itself, so the receiver calls obtainErrorMessage to read what
 * was found.
 */
package com.drarara.media.asr

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message

/**
 * Checks recognition start parameters and the app's permissions, then posts itself to [handler]
 * as message 100; [obtainErrorMessage] tells what was found.
 *
 * @param enableOffline whether offline recognition is used (it needs no network permission)
 */
class AutoCheck(
    private val context: Context,
    private val handler: Handler,
    private val enableOffline: Boolean
) {
    /**
     * Filled by checkAsr, which clears it first, so it holds only the problems from the latest
     * check.
     */
    private val problems = ArrayList<String>()

    fun checkAsr(params: Map<String, Any>) {
        synchronized(this) {
            problems.clear()
            for (key in listOf("appid", "key", "secret")) {
                // A key counts as empty when it is absent, maps to null, or its toString() is
                // empty.
                if (params[key]?.toString().isNullOrEmpty()) problems.add("$key is empty")
            }
            val infile = params["infile"]?.toString()
            // No infile means microphone input, so the record-audio permission is checked.
            if (infile == null) {
                checkPermission(Manifest.permission.RECORD_AUDIO)
            } else if (infile.startsWith("#")) {
                // For example, "#com.x.Foo.bar()" gives class com.x.Foo and method bar. Only a
                // public no-argument method is found, and other infile values are not checked.
                val path = infile.substring(1).removeSuffix("()")
                val className = path.substringBeforeLast('.')
                val method = path.substringAfterLast('.')
                val found = runCatching { Class.forName(className).getMethod(method) }.isSuccess
                if (!found) problems.add("infile method $path not found")
            }
            if (!enableOffline) checkPermission(Manifest.permission.INTERNET)
        }
        // The message is sent after the lock is released, with what = 100 and obj = this.
        handler.sendMessage(Message.obtain(handler, 100, this))
    }

    private fun checkPermission(permission: String) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            problems.add("$permission not granted")
        }
    }

    fun obtainErrorMessage(): String =
        if (problems.isEmpty()) "asr check: ok" else "asr check: " + problems.joinToString("; ")
}
