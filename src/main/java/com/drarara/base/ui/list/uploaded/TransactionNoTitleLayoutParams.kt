/*
 * Pins the transaction-number label to the parent's start, making it the column the other titles
 * align their starts to. It also matches the label's baseline to tvTransactionNo.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.parentId

internal object TransactionNoTitleLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(params: ConstraintLayout.LayoutParams) {
    params.apply {
      startToStart = parentId
      baselineToBaseline = R.id.tvTransactionNo
    }
  }

}
