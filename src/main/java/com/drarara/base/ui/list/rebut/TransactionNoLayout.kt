/*
 * Places the transaction number 12dp below tvTransactionTitle, between the end of
 * tvTransactionNoTitle and the parent's end. The other value views align to it.
 */
package com.drarara.base.ui.list.rebut

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object TransactionNoLayout : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(param: ConstraintLayout.LayoutParams) {
    // The start is anchored to the label's end instead of the parent, so the value always begins
    // after "投保单号：".
    param.apply {//顶端连接标题底端
      topToBottom = R.id.tvTransactionTitle
      //末尾端和父视图末尾端对齐
      endToEnd = parentId
      //开始端连接投保单号标题末尾端
      startToEnd = R.id.tvTransactionNoTitle
      //到上一个模块的距离
      topMargin = 12.dp
    }
  }
}
