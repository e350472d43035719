/*
 * Wraps the PromptView's promptLayout in a flat CardView with 2dp corners, a background from the
 * theme's colorOnPrimary attribute, and margins from PromptCardLayoutParams.
 */
package com.drarara.base.ui.prompt

import androidx.cardview.widget.CardView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

internal class PromptCardFactory(val promptView: PromptView) : () -> CardView {

    override fun invoke() = with(promptView) {
        CardView(context).apply {
            id = R.id.cardView
            radius = 2.dpFloat
            // Zero elevation removes the card's shadow, leaving only the rounded background.
            elevation = 0.dpFloat
            setCardBackgroundColor(context.colorFromAttr(R.attr.colorOnPrimary))

            layoutParams = linearLayoutParams(
                layoutWidth = matchParent,
                layoutHeight = wrapContent,
               PromptCardLayoutParams
            )

            // promptLayout must not already have a parent, since a view can only be added to one
            // parent.
            addView(promptLayout)
        }
    }

}
