/*
 * Builds the fixed "投保人：" label for a rebut item row. It uses the item view's context both to
 * create the view and to resolve the grey content color. It then gets its constraint params from
 * PolicyHolderTitleLayout.
 */
package com.drarara.base.ui.list.rebut

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class PolicyHolderTitleView(private val rebutItemView: RebutItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView {
    val tvPolicyHolderTitle = MaterialTextView(rebutItemView.context).apply {
      id = R.id.tvPolicyHolderTitle
      textSize = 13f
      text = "投保人："
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      // PolicyHolderTitleLayout refers to tvPolicyHolder and tvTransactionNoTitle by id, so the
      // label only resolves its position when those views share its ConstraintLayout parent.
      layoutParams = constraintLayoutParams(wrapContent, wrapContent, PolicyHolderTitleLayout)
    }

    return tvPolicyHolderTitle
  }
}
