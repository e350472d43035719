package com.drarara.base.ui.list.todo

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.wrapContent
import textcolor.TextColorSetup
import textsetup.TextSetup

/**
 * Builds the policy holder value view; every call returns a new view.
 */
class PolicyHolderFactory(private val owner: ToDoItemView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(owner.context).apply {
            // The id, 13f text size and grey colour are applied through TextSetup and
            // TextColorSetup, and the width argument is that call's result.
            layoutParams = constraintLayoutParams(
                TextColorSetup.applyTextColor(
                    TextSetup.applyIdAndTextSize(this, R.id.tvPolicyHolder, 13f, "context"),
                    R.color.drarara_grey_content,
                    this,
                    this
                ),
                wrapContent
            ) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.tvTransactionNo
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = R.id.tvTransactionNo
                Wwwwwwwwwwwwwwwwwwwwwwwww = R.id.tvTransactionNo

                // Same 4dp top margin as TimeLayoutBlock.
                topMargin = 4.dp
            }
        }
    }
}
