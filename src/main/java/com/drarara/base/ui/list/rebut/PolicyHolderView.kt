/*
 * Builds the policy-holder value view for a rebut item, with the same 13sp size and grey color as
 * its label. No text is set here. Its constraints come from PolicyHolderLayoutParams in the
 * uploaded package rather than from a layout object in this package.
 */
package com.drarara.base.ui.list.rebut

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class PolicyHolderView(private val rebutItemView: RebutItemView) :
  () -> MaterialTextView {
  override fun invoke(): MaterialTextView {

    val tvPolicyHolder = MaterialTextView(rebutItemView.context).apply {
      id = R.id.tvPolicyHolder
      textSize = 13f
      setTextColor(context.colorInt(R.color.drarara_grey_content))
    }
    // Params are assigned after apply, with the extensions called on the new view itself. The ids
    // tvPolicyHolderTitle and tvTime elsewhere reference this view's id, so changing the id breaks
    // their baseline and top constraints.
    tvPolicyHolder.layoutParams = tvPolicyHolder.constraintLayoutParams(
      tvPolicyHolder.wrapContent, tvPolicyHolder.wrapContent, com.drarara.base.ui.list.uploaded.PolicyHolderLayoutParams
    )

    return tvPolicyHolder
  }
}
