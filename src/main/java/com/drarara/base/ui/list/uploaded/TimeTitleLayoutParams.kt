/*
 * Puts the time label in the label column: its start aligns with tvTransactionNoTitle and its text
 * baseline matches tvTime.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R

internal object TimeTitleLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(params: ConstraintLayout.LayoutParams) {
    params.apply {
      startToStart = R.id.tvTransactionNoTitle
      baselineToBaseline = R.id.tvTime
    }
  }

}
