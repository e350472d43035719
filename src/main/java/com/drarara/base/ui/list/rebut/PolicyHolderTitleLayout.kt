/*
 * Sets the constraints for the policy-holder label: its baseline follows the tvPolicyHolder value
 * view and its start lines up with tvTransactionNoTitle.
 */
package com.drarara.base.ui.list.rebut

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R

internal object PolicyHolderTitleLayout : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(param: ConstraintLayout.LayoutParams) {
    //基线与投保人名称对齐
    param.baselineToBaseline = R.id.tvPolicyHolder
    //开始端与投保单号标题开始端对齐
    param.startToStart = R.id.tvTransactionNoTitle
  }
}
