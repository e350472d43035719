/*
 * Builds a new CardView around the prompt view's record layout each time it is invoked, with a 2
 * dp radius, no elevation and the theme's colorOnPrimary as background.
 */
package com.drarara.base.ui.prompt

import androidx.cardview.widget.CardView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewRecordCard(private val promptView: PromptView) : () -> CardView by {
  CardView(promptView.context).apply {
    id = R.id.cardView
    radius = 2.dpFloat
    elevation = 0.dpFloat
    setCardBackgroundColor(
      context.colorFromAttr(R.attr.colorOnPrimary)
    )
    layoutParams = linearLayoutParams(matchParent, wrapContent, PromptViewRecordCardParams)
    // Android rejects a child that already has a parent, so this card can be built only while
    // recordLayout is detached.
    addView(promptView.recordLayout)
  }
}
