package com.drarara.kit.ui.settings.item

import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.wrapContent

/**
 * Builds the channel badge that sits to the right of the username, vertically centred on it by its
 * top and bottom constraints.
 */
internal class TvChannelLambda(private val headerItemView: HeaderItemView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView = headerItemView.run {
        MaterialTextView(context).apply {
            id = R.id.tvChannel
            setTextColor(context.colorInt(R.color.drarara_brown))
            setBackgroundColor(context.colorInt(R.color.drarara_yellow))
            setPadding(12.dp, 6.dp, 12.dp, 6.dp)
            textSize = 12f
            // Needed so the background is cut to the shape from ChannelOutlineProvider; without it
            // the outline does not clip drawing.
            clipToOutline = true
            outlineProvider = ChannelOutlineProvider()
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvUsername
                leftToRight = R.id.tvUsername
                bottomToBottom = R.id.tvUsername
                leftMargin = 20.dp
            }
        }
    }
}
