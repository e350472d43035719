/*
 * Places a view 12dp to the right of the view with id ivSignal. Because its top and bottom are
 * tied to the parent, the view is centered vertically in the parent.
 */
package com.drarara.record.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.record.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

/**
 * 切换摄像头按钮的布局约束：位于信号图标右侧并垂直居中。
 */
internal object SwitchCameraLayoutBlock : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.leftToRight = R.id.ivSignal
        params.topToTop = params.parentId
        params.bottomToBottom = params.parentId
        params.leftMargin = 12.dp
    }
}
