/*
 * Builds the fixed time label in the owner's context, styled like the other labels.
 * TimeTitleLayoutParams positions it against the tvTime value view.
 */
package com.drarara.base.ui.list.uploaded

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TimeTitleView(private val owner: UploadedItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView =
    MaterialTextView(owner.context).apply {
      id = R.id.tvTimeTitle
      textSize = 13f
      text = "投保日期："
      setTextColor(this.context.colorInt(R.color.drarara_grey_content))
      // Wrap-content on both axes keeps the view only as large as its label text.
      layoutParams =
        constraintLayoutParams(wrapContent, wrapContent, TimeTitleLayoutParams)
    }
}
