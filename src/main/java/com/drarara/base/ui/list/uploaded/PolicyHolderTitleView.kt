/*
 * Builds the fixed policy-holder label in the owner's context. PolicyHolderTitleLayoutParams
 * places it against the tvPolicyHolder value view, so label and value read as one row.
 */
package com.drarara.base.ui.list.uploaded

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

internal class PolicyHolderTitleView(private val owner: UploadedItemView) : () -> MaterialTextView {
  override fun invoke() =
    MaterialTextView(owner.context).apply {
      id = R.id.tvPolicyHolderTitle
      textSize = 13f
      text = "投保人："
      // Uses the same grey color and 13f size as the value views.
      setTextColor(context.colorInt(R.color.drarara_grey_content))
      layoutParams = constraintLayoutParams(wrapContent, wrapContent, PolicyHolderTitleLayoutParams)
    }
}
