/*
 * Buffers raw PCM bytes into a file and converts such a file into a WAV file. An instance must
 * call createPmcFileByPath before savePcmData, which does nothing while no stream is open.
 * closeDataOutputStream then flushes and closes that stream. The companion's pcmToWavFile prefixes
 * a WaveHeader built from the PCM file's length and copies the bytes after it.
 */
package com.drarara.media.tts

import com.drarara.media.LogTools
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class WavCache {

    private val tag = WavCache::class.simpleName ?: "WavCache"

    /**
     * Null until createPmcFileByPath opens it; savePcmData and closeDataOutputStream both act on
     * it through safe calls.
     */
    private var pcmStream: BufferedOutputStream? = null

    fun closeDataOutputStream() {
        //关闭文件流
        try {
            pcmStream?.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun createPmcFileByPath(path: String) {
        val cacheFile = File(path)
        // Missing parent directories are created; a failure is only logged, so the
        // FileOutputStream below may throw instead.
        cacheFile.parentFile.let {
            if (it?.exists() == true) {

            } else if (it?.mkdirs() == true) {
                LogTools.i(tag, "创建文件夹成功")
            } else {
                LogTools.i(tag, "创建文件夹失败")
            }
        }


        if (cacheFile.exists()) {

        } else if (cacheFile.createNewFile()) {
            LogTools.i(tag, "创建文件成功")
        } else {
            LogTools.i(tag, "创建文件失败")
        }

        // Opened without append, so an existing file is truncated and each call starts its PCM
        // data afresh.
        val fos = FileOutputStream(cacheFile)
        this.pcmStream = BufferedOutputStream(fos)
    }


    /**
     * 保存临时数据
     */
    fun savePcmData(data: ByteArray) {
        try {
            pcmStream?.write(data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    companion object {
        /*
        *   把pcm文件转为wav文件
        * */
        fun pcmToWavFile(pcmPath: String, wavPath: String): Boolean {
            var inputStream: BufferedInputStream? = null
            var outputStream: BufferedOutputStream? = null
            try {
                // 1024 * 3 + 128 gives a 3200-byte read buffer.
                val buffer = ByteArray(1024 * 3 + 128)
                // Opened before the existence check, so a missing PCM file throws
                // FileNotFoundException and ends in the catch that returns false.
                inputStream = BufferedInputStream(FileInputStream(pcmPath))
                val cacheFile = File(pcmPath)
                return if (cacheFile.exists()) {
                    val cacheFileTwo = File(wavPath)
                    if (cacheFileTwo.exists()) {

                    } else {
                        cacheFileTwo.createNewFile()
                    }
                    val fos = FileOutputStream(cacheFileTwo)
                    outputStream = BufferedOutputStream(fos)
                    // The header gets the PCM byte count measured before copying, e.g. a
                    // 32000-byte file passes 32000.
                    val length = cacheFile.length().toInt()
                    val header = WaveHeader(
                        length,
                        16,
                        1,
                        16,
                        1,
                        16000
                    ).header
                    outputStream.write(header, 0, header.size)
                    var len = 0
                    // Copies until read returns -1; len limits each write to the bytes actually
                    // read, so the last partial buffer is not padded.
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        outputStream.write(buffer, 0, len)
                    }
                    try {
                        inputStream.close()
                        outputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    true
                } else {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
            } catch (e: Throwable) {
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                throw e
            }
            return false
        }
    }
}
