/*
 * Creates a new room-number text view from RecordBottomToolView's context each time invoke runs.
 * It has 12sp text and the id tvRTCRoomId.
 */
package com.drarara.record.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * RTC 房间号视图的延迟初始化，第一次使用时才创建实例。
 */
internal class RtcRoomIdInitializer(private val recordBottomToolView: RecordBottomToolView) : Function0<MaterialTextView> {
    override fun invoke(): MaterialTextView = MaterialTextView(recordBottomToolView.context).apply {
        id = R.id.tvRTCRoomId
        textSize = 12f
        // Width is wrap-content and both horizontal sides are constrained, so ConstraintLayout
        // centers the text between the pbVolume and itPreviousStep siblings.
        val signalLayoutBlock = { params: ConstraintLayout.LayoutParams ->
            params.leftToRight = R.id.pbVolume
            params.topToTop = params.parentId
            params.bottomToBottom = params.parentId
            params.rightToLeft = R.id.itPreviousStep
            Unit
        }
        layoutParams = constraintLayoutParams(wrapContent, wrapContent, signalLayoutBlock)
    }
}
