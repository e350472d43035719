/*
 * Copies a response body's byte stream into a file in 8192-byte chunks and emits progress as a
 * flow, starting at 0 and then after each write.
 */
package com.weltevo.base.retrofit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.weltevo.base.retrofit.ResponseBody
import java.io.File

fun ResponseBody.downloadFileWithProgress(
    file: File
): Flow<Float> = flow {
    emit(0f)
    byteStream().use { input ->
        file.outputStream().use { output ->
            val buff = ByteArray(8192)
            var downloaded = 0L
            var read = input.read(buff)
            while (read >= 0) {
                output.write(buff, 0, read)
                downloaded += read
                read = input.read(buff)
                // For example, after 16384 of 32768 bytes this emits 0.5.
                emit(downloaded.toFloat() / contentLength())
            }
        }
    }
}
