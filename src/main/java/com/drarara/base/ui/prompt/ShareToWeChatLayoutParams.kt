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
     * The button sits below tvContent, beside mbNegative, so all three views need the same
     * ConstraintLayout parent.
     */
    override fun invoke(lp: ConstraintLayout.LayoutParams) {
        lp.apply {
            startToStart = parentId
            endToStart = R.id.mbNegative
            topToBottom = R.id.tvContent
            bottomToBottom = parentId

            topMargin = 24.dp
            bottomMargin = 16.dp
            leftMargin = 12.dp
            rightMargin = 8.dp

            horizontalWeight = 1F

            matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
        }
    }
}
