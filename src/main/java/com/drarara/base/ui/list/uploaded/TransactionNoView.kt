/*
 * Builds the transaction-number value view; no text is set here. Its id tvTransactionNo is the
 * reference point for the other views: the label baselines, the value column edges and the rows
 * below.
 */
package com.drarara.base.ui.list.uploaded

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class TransactionNoView(private val owner: UploadedItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView =
    MaterialTextView(owner.context).apply {
      id = R.id.tvTransactionNo
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      // A MATCH_CONSTRAINT width fills the space from the label's end to the parent's end.
      layoutParams = constraintLayoutParams(
        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
        wrapContent,
        TransactionNoLayoutParams
      )
    }
}
