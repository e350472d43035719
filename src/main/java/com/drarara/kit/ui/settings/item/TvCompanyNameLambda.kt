package com.drarara.kit.ui.settings.item

import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

internal class TvCompanyNameLambda(private val headerItemView: HeaderItemView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView = headerItemView.run {
        MaterialTextView(context).apply {
            id = R.id.tvCompanyName
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            textSize = 14f
            // Width spans from the username's left edge to 20dp short of the parent's right, so it
            // follows the username column.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.tvAccount
                leftToLeft = R.id.tvUsername
                // With both top and bottom set, the view is centred in the space between
                // tvAccount's bottom and the avatar's bottom.
                bottomToBottom = R.id.ivAvatar
                rightToRight = parentId
                topMargin = 8.dp
                rightMargin = 20.dp
            }
        }
    }
}
