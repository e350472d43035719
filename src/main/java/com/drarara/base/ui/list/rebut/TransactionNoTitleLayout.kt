/*
 * Pins the transaction-number label to the parent's start and sets its baseline to
 * tvTransactionNo's, so it carries no vertical constraint of its own.
 */
package com.drarara.base.ui.list.rebut

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.parentId

internal object TransactionNoTitleLayout : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(param: ConstraintLayout.LayoutParams) {
    param.apply {//开始端和父视图开始端对齐
      startToStart = parentId
      //基线与投保单号对齐
      baselineToBaseline = R.id.tvTransactionNo
    }
  }
}
