/*
 * Keeps the policy-holder label in the label column by matching its start to tvTransactionNoTitle
 * and its text baseline to tvPolicyHolder.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R

internal object PolicyHolderTitleLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(params: ConstraintLayout.LayoutParams) {
    params.apply {
      startToStart = R.id.tvTransactionNoTitle
      baselineToBaseline = R.id.tvPolicyHolder
    }
  }

}
