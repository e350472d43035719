/*
 * Creates the text view for the policy holder value, placed directly under the transaction number
 * with the same horizontal span.
 */
package com.drarara.base.ui.list.todo

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.matchConstraint

class PolicyHolderFactory(private val owner: ToDoItemView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(owner.context).apply {
            id = R.id.tvPolicyHolder
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            // Match-constraint width with start and end both tied to tvTransactionNo makes this
            // view exactly that wide, and wrap-content height lets long text grow downward.
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                endToEnd = R.id.tvTransactionNo
                startToStart = R.id.tvTransactionNo
                topToBottom = R.id.tvTransactionNo

                topMargin = 4.dp
            }
        }
    }
}
