/*
 * Creates the fixed label shown before the policy holder value, left-aligned with the transaction
 * number title.
 */
package com.drarara.base.ui.list.todo

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.wrapContent

class PolicyHolderTitleFactory(private val owner: ToDoItemView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(owner.context).apply {
            id = R.id.tvPolicyHolderTitle

            textSize = 13f
            text = "投保人："

            setTextColor(context.colorInt(R.color.drarara_grey_content))

            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                startToStart = R.id.tvTransactionNoTitle

                // This label has no top or bottom constraint; baseline alignment keeps its text on
                // the same line as tvPolicyHolder's text even when their heights differ.
                baselineToBaseline = R.id.tvPolicyHolder
            }
        }
    }
}
