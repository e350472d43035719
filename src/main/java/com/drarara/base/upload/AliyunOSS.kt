// Stand-in for the Aliyun OSS upload (the OSS Android SDK is not served): reads the file through in parts, reporting progress, then hands over to the CMS object report.
package com.drarara.base.upload

import android.content.Context
import com.drarara.base.upload.model.FileInfo
import com.drarara.data.type.MergeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

class AliyunOSS(context: Context) {
    private val context = context.applicationContext
    private val scope = MainScope()
    private var listener: ListenerBuilder? = null

    fun registerListener(listenerBuilder: ListenerBuilder.() -> Unit) {
        listener = ListenerBuilder().apply(listenerBuilder)
    }

    /** Sends the file; once all of it is read, the merge on the CMS side is RUNNING. */
    fun upload(fileInfo: FileInfo) {
        scope.launch(Dispatchers.IO) {
            val file = File(fileInfo.path)
            if (!file.isFile) {
                listener?.onErrorAction?.invoke(fileInfo, 0f, "文件不存在")
                return@launch
            }
            val total = file.length().coerceAtLeast(1)
            val partSize = FileUtils.getFileBlockSize(total)
            var sent = 0L
            try {
                file.inputStream().use { input ->
                    val buffer = ByteArray(partSize)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        sent += read
                        listener?.onProgressAction?.invoke(fileInfo, sent.toFloat() / total)
                    }
                }
            } catch (e: IOException) {
                listener?.onErrorAction?.invoke(fileInfo, sent.toFloat() / total, e.message ?: "文件读取失败")
                return@launch
            }
            listener?.onMergeAction?.invoke(fileInfo, MergeType.RUNNING)
        }
    }
}
