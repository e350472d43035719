package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

/**
 * Constraints and margins of the share-to-WeChat button.
 */
internal object ShareToWeChatLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    /**
     * The button sits vertically between mbNegative and tvContent, so all three views need the
     * same ConstraintLayout parent.
     */
    override fun invoke(lp: ConstraintLayout.LayoutParams) {
        lp.apply {
            startToStart = parentId
            topToBottom = R.id.mbNegative
            endToEnd = parentId
            bottomToTop = R.id.tvContent

            topMargin = 24.dp
            bottomMargin = 16.dp
            leftMargin = 12.dp
            rightMargin = 8.dp

            // The weight only takes effect if this button belongs to a vertical chain with a
            // match-constraint height.
            verticalWeight = 1F

            matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
        }
    }
}
