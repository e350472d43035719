/*
 * Reports whether the network is reachable. It works in two stages on the IO dispatcher. First it
 * resolves a host name, and success returns true without starting a shell. If that fails, it
 * starts sh, sends a single ping followed by exit, and waits for the shell's exit code. Only code
 * 0 counts as connected. Any exception leaves the code at -1, which gives false.
 */
package com.drarara.base.ui.prompt

import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.UnknownHostException

suspend fun detectNetwork(): Boolean {
    var connected = false
    val code = withContext(Dispatchers.IO) {
        // url stays null, so both the lookup and the ping always use their default targets.
        var url: String? = null
        connected = try {
            InetAddress.getByName(if (TextUtils.isEmpty(url)) "www.baidu.com" else url) != null
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            false
        }
        if (connected) {
            // This is the same code a successful ping produces, so both paths become true at the
            // final comparison.
            return@withContext 0
        }
        // Name resolution failed, fall back to pinging a public DNS server through the shell
        var process: Process? = null
        var out: DataOutputStream? = null
        var reader: BufferedReader? = null
        var errReader: BufferedReader? = null
        // Keeps -1 if exec or waitFor throws, so a failed shell start reads as offline.
        var exitCode = -1
        // With -c 1, ping sends one packet, and its exit status is 0 only when a reply arrives.
        val commands = arrayOf(String.format("ping -c 1 %s", if (TextUtils.isEmpty(url)) "223.5.5.5" else url))
        try {
            process = Runtime.getRuntime().exec("sh")
            out = DataOutputStream(process.outputStream)
            for (it in commands) {
                if (it == null) {
                    continue
                }
                out.write(it.toByteArray())
                out.writeBytes(System.lineSeparator())
                out.flush()
            }
            // Without this exit, the shell would keep waiting on stdin and waitFor would never
            // return.
            out.writeBytes("exit${System.lineSeparator()}")
            out.flush()
            exitCode = process.waitFor()

            // The streams are opened only after the shell has exited.
            reader = BufferedReader(InputStreamReader(process.inputStream, "UTF-8"))
            errReader = BufferedReader(
                InputStreamReader(process.errorStream, "UTF-8"))
            // The output is only drained, its content is not used
            if (reader.readLine() != null) {
                while (reader.readLine() != null) {
                }
            }
            if (errReader.readLine() != null) {
                while (errReader.readLine() != null) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each close has its own try, so a failing close does not stop the other streams from
            // closing or the process from being destroyed.
            out?.apply {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            reader?.apply {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            errReader?.apply {
                try {
                    close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            process?.apply {
                destroy()
            }
        }
        exitCode
    }
    return code == 0
}
