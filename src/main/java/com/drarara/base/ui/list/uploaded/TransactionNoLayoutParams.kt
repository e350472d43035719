/*
 * Anchors the first value row below tvTransactionTitle with a 12.dp gap. The row starts at the end
 * of the transaction-number label and stretches to the parent's end.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object TransactionNoLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(params: ConstraintLayout.LayoutParams) {
    params.apply {
      topToBottom = R.id.tvTransactionTitle
      startToEnd = R.id.tvTransactionNoTitle
      endToEnd = parentId
      topMargin = 12.dp
    }
  }

}
