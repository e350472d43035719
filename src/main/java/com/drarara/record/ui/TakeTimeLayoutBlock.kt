/*
 * Places a view right of ivSignal with no margin set. It is centered on that icon's vertical
 * middle instead of the parent's.
 */
package com.drarara.record.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.record.R

/**
 * 录制时长的布局约束：位于信号图标右侧，上下与信号图标对齐。
 */
internal object TakeTimeLayoutBlock : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.leftToRight = R.id.ivSignal
        params.topToTop = R.id.ivSignal
        params.bottomToBottom = R.id.ivSignal
    }
}
