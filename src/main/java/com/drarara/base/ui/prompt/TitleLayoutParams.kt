/*
 * Pins the title to the top of its ConstraintLayout parent and ties both sides to the parent's
 * edges, with a 20dp top margin and 24dp margins on each side.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

/**
 * Constraints and margins of the title of [RTCShareView].
 */
internal object TitleLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(lp: ConstraintLayout.LayoutParams) {
        lp.apply {
            topToTop = parentId
            startToStart = parentId
            endToEnd = parentId
            topMargin = 20.dp
            leftMargin = 24.dp
            rightMargin = 24.dp
        }
    }
}
