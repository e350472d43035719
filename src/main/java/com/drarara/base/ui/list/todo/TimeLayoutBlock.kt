/*
 * Edits the given constraint params in place so the time view sits 4 under tvPolicyHolder,
 * spanning the same width as tvTransactionNo.
 */
package com.drarara.base.ui.list.todo

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp

/**处理策略中时间的布局*/
object TimeLayoutBlock : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(layoutParams: ConstraintLayout.LayoutParams) {
        layoutParams.topToBottom = R.id.tvPolicyHolder

        layoutParams.startToStart = R.id.tvTransactionNo

        layoutParams.endToEnd = R.id.tvTransactionNo

        layoutParams.topMargin = 4.dp
    }
}
