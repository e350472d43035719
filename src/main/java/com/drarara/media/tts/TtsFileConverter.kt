/*
 * Streams PCM bytes into a cache file, then turns that file into a WAV file, reporting each stage
 * through ConvertCallback. start, writeToPcmFile and convertWavFile each post their work to the
 * executor and share ttsFilename, wavCache and writeFailed. They must be called in that order, and
 * that order holds only if the executor runs tasks in submission order. release runs on the
 * calling thread instead.
 */
package com.drarara.media.tts

import java.util.concurrent.Executor

class TtsFileConverter(private val cacheFolderPath: String, private val executor: Executor) {

    private lateinit var ttsFilename: String
    private var wavCache: WavCache = WavCache()

    private var callback: ConvertCallback? = null
    /**
     * Set by any failed PCM write and cleared only by start, so one bad chunk turns the whole
     * conversion into an error.
     */
    private var writeFailed = false

    interface ConvertCallback {
        fun onFileCreated(filePath: String)
        fun onWriteFinished(filePath: String)
        fun onConvertFinished(pcmFilePath: String, wavFilePath: String)
        fun onConvertError(errorId: String)
    }

    fun setCallback(callback: ConvertCallback?) {
        this.callback = callback
    }

    fun getCallback(): ConvertCallback? {
        return callback
    }

    fun start(ttsFilename: String?) {
        executor.execute {
            // On failure onFileCreated never fires and onConvertError gets the file name.
            writeFailed = false
            runCatching {
                // A null name falls back to the current time in milliseconds, so a time of 12345
                // gives 12345.pcm inside cacheFolderPath.
                this.ttsFilename = ttsFilename ?: System.currentTimeMillis().toString()
                val filePath = "$cacheFolderPath/${this.ttsFilename}.pcm"
                wavCache.createPmcFileByPath(filePath)
                callback?.onFileCreated(filePath)
            }.onFailure {
                callback?.onConvertError(this.ttsFilename)
            }
        }
    }

    fun writeToPcmFile(bytes: ByteArray) {
        executor.execute {
            runCatching {
                wavCache.savePcmData(bytes)
            }.onFailure {
                writeFailed = true
            }
        }
    }

    fun convertWavFile() {
        executor.execute {
            // Needs start to have run first, because ttsFilename is lateinit.
            val pcmFilePath = "$cacheFolderPath/$ttsFilename.pcm"
            val wavFilePath = "$cacheFolderPath/$ttsFilename.wav"
            wavCache.closeDataOutputStream()
            callback?.onWriteFinished(pcmFilePath)
            // Once writeFailed is set, && skips the WAV conversion entirely, and a false result
            // from pcmToWavFile also goes to onConvertError.
            if (!writeFailed && WavCache.pcmToWavFile(pcmFilePath, wavFilePath)) {
                callback?.onConvertFinished(pcmFilePath, wavFilePath)
            } else {
                callback?.onConvertError(ttsFilename)
            }

        }
    }

    fun release() {
        wavCache.closeDataOutputStream()
        callback = null
    }

}
