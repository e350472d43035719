/*
 * Aligns the date label's baseline with tvTime and its start with tvTransactionNoTitle, keeping
 * every label in one left column.
 */
package com.drarara.base.ui.list.rebut

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R

internal object TimeTitleLayout : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(param: ConstraintLayout.LayoutParams) {
    //基线与投保日期对齐
    param.baselineToBaseline = R.id.tvTime
    //开始端与投保单号标题开始端对齐
    param.startToStart = R.id.tvTransactionNoTitle
  }
}
