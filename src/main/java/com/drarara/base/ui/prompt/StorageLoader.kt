/*
 * Reads free and total storage from the anchor view's context on the calling coroutine, then
 * launches on Main to show both values and refresh the battery.
 */
package com.drarara.base.ui.prompt

import android.view.View
import com.weltevo.base.extension.getFreeBytes
import com.weltevo.base.extension.getTotalBytes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 加载存储信息
 * 获取可用和总空间，在主线程显示存储信息并刷新电量
 */
internal suspend fun CoroutineScope.loadStorageInfo(anchorView: View, fragment: PromptFragment) {
    val freeBytes = anchorView.context.getFreeBytes()
    val totalBytes = anchorView.context.getTotalBytes()
    // This is a child launch, so the function can return before the views are updated.
    launch(Dispatchers.Main) {
        fragment.getPromptView().setStorage(
            freeSpace = freeBytes,
            totalSpace = totalBytes
        )
        fragment.getPromptView().setBattery()
    }
}
