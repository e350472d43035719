package com.drarara.kit.ui.settings.item

import android.graphics.Typeface
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.wrapContent

internal class TvUsernameLambda(private val headerItemView: HeaderItemView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView = headerItemView.run {
        MaterialTextView(context).apply {
            id = R.id.tvUsername
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            textSize = 18f
            // Keeps the view's current font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.ivAvatar
                leftToRight = R.id.ivAvatar
                // Centred between the avatar's top and tvAccount's top. tvCompanyName aligns to
                // this view's left edge.
                bottomToTop = R.id.tvAccount
                leftMargin = 24.dp
            }
        }
    }
}
