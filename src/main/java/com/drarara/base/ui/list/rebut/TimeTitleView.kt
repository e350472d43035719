/*
 * Builds the fixed "投保日期：" label for a rebut item. It is styled at 13sp in grey content color.
 * TimeTitleLayout positions it on the baseline of tvTime.
 */
package com.drarara.base.ui.list.rebut

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TimeTitleView(private val rebutItemView: RebutItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView {
    val tvTimeTitle = MaterialTextView(rebutItemView.context).apply {
      id = R.id.tvTimeTitle
      textSize = 13f
      text = "投保日期："
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      // Because it is baseline-aligned, the label's vertical position depends entirely on where
      // TimeLayout puts tvTime, which itself sits below tvPolicyHolder.
      layoutParams = constraintLayoutParams(wrapContent, wrapContent, TimeTitleLayout)
    }

    return tvTimeTitle
  }
}
