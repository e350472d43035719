/*
 * Builds the date value view for a rebut item, created from the item view's context with no text
 * set. Its layout params are built afterwards with TimeLayout, which hangs it below the
 * policy-holder row.
 */
package com.drarara.base.ui.list.rebut

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TimeView(private val rebutItemView: RebutItemView) : () -> MaterialTextView {
  override fun invoke(): MaterialTextView {

    val tvTime = MaterialTextView(rebutItemView.context).apply {
      id = R.id.tvTime
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
    }
    // TimeLayout needs tvPolicyHolder and tvTransactionNo in the same parent. Without them the top
    // and horizontal anchors cannot be resolved.
    tvTime.layoutParams = tvTime.constraintLayoutParams(tvTime.wrapContent, tvTime.wrapContent, TimeLayout)

    return tvTime
  }
}
