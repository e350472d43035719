/*
 * Drives the UI for an FFmpeg video merge through the transaction fragment. Start shows a loading
 * state. An error shows a snackbar with the code and message, then clears loading. Completion
 * hands fileName and targetPath to the fragment, then clears loading. Progress is only logged.
 */
package com.drarara.base.ui.transaction

import com.coder.ffmpeg.call.CommonCallBack as AuthListener
import com.drarara.media.LogTools
import com.weltevo.base.extension.snackBar

class ConcatVideosCallback(
    private val fragment: TransactionFragment,
    private val fileName: String, private val targetPath: String,
) : AuthListener() {

    override fun onStart() {
        super.onStart()
        // UI changes go through post so they run on the view's UI thread.
        fragment.transactionView.post {
            fragment.transactionView.loadingState(true, "合成中")
        }
    }

    override fun onError(code: Int, msg: String?) {
        fragment.transactionView.post {
            fragment.transactionView.snackBar(
                "合并视频文件出错：errorCode = $code, errorMsg = $msg"
            )
            fragment.transactionView.loadingState(false)
        }
    }

    override fun onComplete() {
        // updateVideos runs on the callback's own thread, before the posted loading reset.
        fragment.updateVideos(fileName, targetPath)
        fragment.transactionView.post {
            fragment.transactionView.loadingState(false)
        }
    }

    override fun onProgress(progress: Int, time: Long) {
        LogTools.i(fragment.TAG, "合并视频文件进度：$progress")
    }
}
