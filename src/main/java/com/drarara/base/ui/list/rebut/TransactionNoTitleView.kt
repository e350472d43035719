/*
 * Builds the fixed "投保单号：" label for a rebut item, at 13sp in grey with end ellipsizing.
 * TransactionNoTitleLayout pins it to the parent start. The other title layouts align their start
 * to this view's id, which makes it the anchor of the label column.
 */
package com.drarara.base.ui.list.rebut

import android.text.TextUtils
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TransactionNoTitleView(private val rebutItemView: RebutItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView {
    val tvTransactionNoTitle = MaterialTextView(rebutItemView.context).apply {
      id = R.id.tvTransactionNoTitle
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      // A trailing ellipsis appears only if layout gives the label less width than its text.
      ellipsize = TextUtils.TruncateAt.END
      text = "投保单号："
      layoutParams = constraintLayoutParams(wrapContent, wrapContent, TransactionNoTitleLayout)
    }
    return tvTransactionNoTitle
  }
}
