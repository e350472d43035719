// Stand-in for FFmpegCommand (com.coder.ffmpeg, JitPack only, native): runs `-f concat -i <list> ... <output>` by joining the listed MP4 files with MediaExtractor/MediaMuxer.
package com.coder.ffmpeg.utils

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import com.coder.ffmpeg.call.CommonCallBack
import java.io.File
import java.nio.ByteBuffer

object FFmpegCommand {

    private var debug = true

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /**
     * Runs [cmd] on the calling thread and reports to [callBack]. Only the concat demuxer form is
     * understood: `-i` names a list of `file <name>` lines (names relative to the list's folder),
     * the last argument is the output; each track of the inputs is copied in order, the time
     * stamps of each input shifted past the end of the one before.
     */
    fun runCmd(cmd: Array<String>, callBack: CommonCallBack?) {
        callBack?.onStart()
        try {
            val listIndex = cmd.indexOf("-i")
            require(listIndex >= 0 && cmd.contains("concat")) { "unsupported command" }
            val list = File(cmd[listIndex + 1])
            val inputs = list.readLines().map { it.trim() }.filter { it.startsWith("file ") }
                .map { File(list.parentFile, it.removePrefix("file ").trim().trim('\'')) }
            require(inputs.isNotEmpty()) { "empty input list" }
            val output = File(cmd.last())
            concat(inputs, output) { done -> callBack?.onProgress(done * 100 / inputs.size, 0) }
            callBack?.onComplete()
        } catch (e: Exception) {
            callBack?.onError(1, e.message)
        }
    }

    private fun concat(inputs: List<File>, output: File, progress: (Int) -> Unit) {
        val muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerTracks = HashMap<String, Int>()
        var offsetUs = 0L
        val buffer = ByteBuffer.allocate(4 * 1024 * 1024)
        val info = MediaCodec.BufferInfo()
        var started = false
        inputs.forEachIndexed { index, input ->
            val extractor = MediaExtractor()
            extractor.setDataSource(input.path)
            val trackMap = HashMap<Int, Int>()
            for (track in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(track)
                val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                val target = muxerTracks[mime] ?: if (!started) {
                    muxer.addTrack(format).also { muxerTracks[mime] = it }
                } else continue
                extractor.selectTrack(track)
                trackMap[track] = target
            }
            if (!started) {
                muxer.start()
                started = true
            }
            var lastUs = 0L
            while (true) {
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                if (size < 0) break
                val target = trackMap[extractor.sampleTrackIndex]
                if (target != null) {
                    info.set(0, size, offsetUs + extractor.sampleTime, extractor.sampleFlags)
                    lastUs = maxOf(lastUs, extractor.sampleTime)
                    muxer.writeSampleData(target, buffer, info)
                }
                extractor.advance()
            }
            extractor.release()
            offsetUs += lastUs + 1
            progress(index + 1)
        }
        muxer.stop()
        muxer.release()
    }
}
