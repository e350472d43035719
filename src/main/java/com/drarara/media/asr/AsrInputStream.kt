/*
 * Passes recognizer audio through a process-wide piped stream pair. write() converts interleaved
 * 16-bit PCM to 16 kHz mono on a single background thread and pushes it into the pipe, while the
 * engine reads the other end through the static inputStream. destroyInstance() closes both ends
 * and stops the thread, and the next getInstance() builds a fresh pair.
 */
package com.drarara.media.asr

import java.io.InputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AsrInputStream private constructor() {

    private val pipedIS = PipedInputStream()

    private val pipedOS = PipedOutputStream()

    var userId: String? = null

    /**
     * One thread keeps writes in call order and takes any blocking on a full pipe off the caller's
     * thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        pipedIS.connect(pipedOS)
    }

    private fun close() {
        pipedIS.close()
        pipedOS.close()
        executor.shutdownNow()
    }

    fun write(userId: String?, sampleRate: Int, channelCount: Int, buffer: ByteArray) {
        if (executor.isShutdown) {
            return
        }
        executor.execute {
            if (this.userId == userId) {
                // s16le：每组样本只保留第一个 16 位样本
                val frameBytes = channelCount * 2
                // Long math avoids Int overflow; e.g. 3840 bytes of 48 kHz stereo give 960 frames
                // and 960*16000/48000 = 320 output frames, while 8 kHz input doubles the frame
                // count by repeating each source sample.
                val outFrames = ((buffer.size / frameBytes).toLong() * 16000 / sampleRate).toInt()
                val newBuffer = ByteArray(outFrames * 2)
                for (j in 0 until outFrames) {
                    // Output frame j takes the first sample of source frame j * sampleRate / 16000.
                    val src = (j.toLong() * sampleRate / 16000).toInt() * frameBytes
                    newBuffer[j * 2] = buffer[src]
                    newBuffer[j * 2 + 1] = buffer[src + 1]
                }
                runCatching {
                    pipedOS.write(newBuffer, 0, newBuffer.size)
                }
            }
        }
    }

    companion object {
        @Volatile
        private var instance: AsrInputStream? = null

        @JvmStatic
        fun destroyInstance() {
            instance?.close()
            instance = null
        }

        @JvmStatic
        val inputStream: InputStream
            get() = getInstance().pipedIS

        @JvmStatic
        fun getInstance(): AsrInputStream {
            var instance = instance
            if (instance == null) {
                synchronized(this) {
                    instance = AsrInputStream.instance
                    if (instance == null) {
                        instance = AsrInputStream()
                        AsrInputStream.instance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
