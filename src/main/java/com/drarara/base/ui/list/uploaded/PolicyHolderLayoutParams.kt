/*
 * Places the policy-holder value view directly below tvTransactionNo with a 4.dp gap. It shares
 * that view's start and end edges, so both values sit in one column.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp

internal object PolicyHolderLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.apply {
            topToBottom = R.id.tvTransactionNo
            startToStart = R.id.tvTransactionNo
            endToEnd = R.id.tvTransactionNo
            topMargin = 4.dp
        }
    }
}
