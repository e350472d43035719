/*
 * Handles a click by adding the detect list to the prompt view and then starting record detection
 * on that list, so the list exists first.
 */
package com.drarara.base.ui.prompt

import android.view.View

/**
 * 检测点击监听器
 * 当用户点击检测按钮时，显示检测列表并启动录制检测流程
 */
internal class DetectClickListener(
    private val promptView: PromptView,
    private val fragment: PromptFragment
) : (View) -> Unit {

    override fun invoke(view: View) {
        // 显示检测列表
        promptView.addDetectListView()
        // 启动录制检测
        fragment.startRecordDetection(promptView.detectListView)
    }
}
