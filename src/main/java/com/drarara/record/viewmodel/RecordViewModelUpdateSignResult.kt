/*
 * Applies a remote signature result to the given tip. On success its current item is marked
 * completed and stores the returned url. It is set to CHECKED with auto choose or HANDLING
 * otherwise, and the view refreshes. Failure and start only post a fixed message.
 */
package com.drarara.record.viewmodel

import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.currentItem
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.State

/**
 * 更新签字结果
 * [model] 签字结果
 * [item] item Model
 */
internal suspend fun RecordViewModel.updateSignResultCoroutine(model: IMModel.SignResult, item: TipWrapModel) {
    when (model.message) {
        State.SUCCESS -> {
            val currentItem = item.currentItem
            currentItem.isItemCompleted = true
            // Without auto choose the item stays HANDLING even though it is already completed.
            currentItem.checkState = if (item.tip.isAutoChoose) CheckState.CHECKED else CheckState.HANDLING
            currentItem.signatureResult = model.url
            updateTipItemModel()
        }
        State.FAIL -> {
            postMessage("\u8fdc\u7aef\u7528\u6237\u7b7e\u5b57\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", message)
        }
        State.START -> {
            postMessage("\u8fdc\u7aef\u7528\u6237\u6b63\u5728\u7b7e\u5b57\u4e2d\uff0c\u8bf7\u7a0d\u5019\uff01", message)
        }
    }
}
