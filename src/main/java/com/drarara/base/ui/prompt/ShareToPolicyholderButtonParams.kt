/*
 * Pins the leftmost button from params.parentId's start to the start of mbNeutral, below tvContent
 * with a 24 dp gap and 16 dp above the bottom.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object ShareToPolicyholderButtonParams : Function1<ConstraintLayout.LayoutParams, Unit> {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.startToStart = params.parentId
        params.endToStart = R.id.mbNeutral
        params.bottomToBottom = params.parentId
        params.topToBottom = R.id.tvContent

        params.topMargin = 24.dp
        params.bottomMargin = 16.dp
        params.leftMargin = 12.dp
        params.rightMargin = 8.dp
        params.horizontalWeight = 1f
        // 0 is MATCH_CONSTRAINT_SPREAD. The weight of 1 applies only inside a horizontal chain.
        params.matchConstraintDefaultWidth = 0
    }
}
