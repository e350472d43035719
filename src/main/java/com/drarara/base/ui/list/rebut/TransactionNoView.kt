/*
 * Builds the transaction-number value view, created from the item view's context and left without
 * text. TransactionNoLayout constraints hang it below tvTransactionTitle and to the right of its
 * label.
 */
package com.drarara.base.ui.list.rebut

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TransactionNoView(private val rebutItemView: RebutItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView {

    val tvTransactionNo = MaterialTextView(rebutItemView.context).apply {
      id = R.id.tvTransactionNo
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
    }
    // Extensions are called on the view itself once it exists. TimeLayout aligns tvTime's start
    // and end to this view's id, so moving it moves the date too.
    tvTransactionNo.layoutParams = tvTransactionNo.constraintLayoutParams(
      tvTransactionNo.wrapContent, tvTransactionNo.wrapContent, TransactionNoLayout
    )

    return tvTransactionNo
  }
}
