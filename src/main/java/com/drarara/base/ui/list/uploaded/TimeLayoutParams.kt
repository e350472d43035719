/*
 * Places the time value view below tvPolicyHolder with a 4.dp gap. It spans the same start and end
 * as tvTransactionNo, so the three values line up.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp

internal object TimeLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(params: ConstraintLayout.LayoutParams) {
    params.apply {
      topToBottom = R.id.tvPolicyHolder
      endToEnd = R.id.tvTransactionNo
      startToStart = R.id.tvTransactionNo
      topMargin = 4.dp
    }
  }

}
