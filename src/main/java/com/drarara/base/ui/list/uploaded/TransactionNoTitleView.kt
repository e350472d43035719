/*
 * Builds the fixed transaction-number label in the owner's context. Its width decides where the
 * value column begins, because TransactionNoLayoutParams starts tvTransactionNo at this view's
 * end.
 */
package com.drarara.base.ui.list.uploaded

import android.text.TextUtils
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TransactionNoTitleView(private val owner: UploadedItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView =
    MaterialTextView(owner.context).apply {
      id = R.id.tvTransactionNoTitle
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      // If the label text does not fit, it is cut with an ellipsis at the end.
      ellipsize = TextUtils.TruncateAt.END
      text = "投保单号："
      layoutParams = constraintLayoutParams(wrapContent, wrapContent, TransactionNoTitleLayoutParams)
    }
}
