/*
 * Builds the CardView that wraps promptView.cameraLayout. It uses the prompt view's context and
 * the theme's colorOnPrimary as its background. It fills the parent's width at content height,
 * with margins from PromptViewCameraCardMarginsLambda.
 */
package com.drarara.base.ui.prompt

import androidx.cardview.widget.CardView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

@Suppress("ClassName")
internal class PromptViewCameraCardFactory(private val promptView: PromptView) :
    Function0<CardView> {
    override fun invoke(): CardView {
        return CardView(promptView.context).apply {
            id = R.id.cardView
            radius = 2.dpFloat
            // Zero elevation leaves the card without a shadow, so only the radius and background
            // set it apart.
            elevation = 0.dpFloat
            setCardBackgroundColor(
                context.colorFromAttr(
                    R.attr.colorOnPrimary
                )
            )
            layoutParams = linearLayoutParams(
                matchParent,
                wrapContent,
                PromptViewCameraCardMarginsLambda
            )
            // addView throws if cameraLayout already has a parent, so each call needs a detached
            // layout.
            addView(promptView.cameraLayout)
        }
    }
}
