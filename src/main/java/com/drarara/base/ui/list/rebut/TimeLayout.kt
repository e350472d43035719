/*
 * Places the date value view 4dp below tvPolicyHolder. Its start and end are tied to
 * tvTransactionNo so it sits in the same column as the transaction number.
 */
package com.drarara.base.ui.list.rebut

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp

internal object TimeLayout : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(param: ConstraintLayout.LayoutParams) {
    param.apply {
      //顶端连接投保人名称的底端
      topToBottom = R.id.tvPolicyHolder
      //末尾端与投保单号末尾端对齐
      endToEnd = R.id.tvTransactionNo
      //开始端与投保单号开始端对齐
      startToStart = R.id.tvTransactionNo
      //到上一个模块的距离为 4dp
      topMargin = 4.dp
    }
  }
}
