/*
 * Constraint block for the signal icon. It pins the icon's left edge to the parent with an 8dp
 * margin and centers it vertically, since both top and bottom are tied to the parent.
 */
package com.drarara.record.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

/**
 * 信号图标的布局约束：靠父布局左侧并垂直居中。
 */
internal object SignalLayoutBlock : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.topToTop = params.parentId
        params.bottomToBottom = params.parentId
        params.leftToLeft = params.parentId
        params.leftMargin = 8.dp
    }
}
