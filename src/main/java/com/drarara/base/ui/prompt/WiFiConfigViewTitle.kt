package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

/**
 * Pins the title to the top of the parent, spanning its width.
 */
internal object WiFiConfigViewTitle : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.apply {
            topToTop = parentId
            // With both sides tied to the parent, the 24dp left and right margins inset the title.
            startToStart = parentId
            endToEnd = parentId
            topMargin = 20.dp
            leftMargin = 24.dp
            rightMargin = 24.dp
        }
    }
}
