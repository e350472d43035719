/*
 * Holds one optional callback per upload event. Each builder function only stores its lambda, so a
 * second call replaces the first. Events never set stay null, which is why callers invoke them
 * with ?.invoke.
 */
package com.drarara.base.upload

import com.drarara.base.upload.model.FileInfo
import com.drarara.data.type.MergeType

/**
 * The callbacks of an upload (BlockUploadTask, AliyunOSS), set through registerListener { ... }.
 */
class ListenerBuilder {
    /**
     * In AliyunOSS the Float is the fraction read so far (sent / total, with total at least 1). It
     * runs up to 1.
     */
    var onProgressAction: ((FileInfo, Float) -> Unit)? = null
    var onMergeAction: ((FileInfo, MergeType) -> Unit)? = null
    /**
     * The Float is the fraction reached when the error happened. AliyunOSS passes 0 when the file
     * is missing.
     */
    var onErrorAction: ((FileInfo, Float, String) -> Unit)? = null
    var updateUploadIdAction: ((FileInfo, String) -> Unit)? = null
    var updateCmsTokenAction: ((FileInfo, String) -> Unit)? = null

    fun onProgress(action: (FileInfo, Float) -> Unit) {
        onProgressAction = action
    }

    fun onMerge(action: (FileInfo, MergeType) -> Unit) {
        onMergeAction = action
    }

    fun onError(action: (FileInfo, Float, String) -> Unit) {
        onErrorAction = action
    }

    fun updateUploadId(action: (FileInfo, String) -> Unit) {
        updateUploadIdAction = action
    }

    fun updateCmsToken(action: (FileInfo, String) -> Unit) {
        updateCmsTokenAction = action
    }
}
