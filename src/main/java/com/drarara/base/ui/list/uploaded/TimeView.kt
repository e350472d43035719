/*
 * Builds the time value view for a list item; its text is not set here. TimeTitleLayoutParams
 * aligns the label's baseline to this view's tvTime id.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TimeView(private val owner: UploadedItemView) : () -> MaterialTextView {
  override fun invoke(): MaterialTextView =
    MaterialTextView(owner.context).apply {
      id = R.id.tvTime
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      // A MATCH_CONSTRAINT width lets TimeLayoutParams size the view from the start edge of
      // tvTransactionNo to its end edge.
      layoutParams = constraintLayoutParams(
        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
        wrapContent,
        TimeLayoutParams
      )
    }
}
