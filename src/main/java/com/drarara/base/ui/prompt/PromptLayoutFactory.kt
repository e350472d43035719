/*
 * Builds the vertical LinearLayout inside the prompt card, padded 16dp on every side, holding the
 * condition texts, a divider, the storage texts with their progress bar, and a second divider.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

internal class PromptLayoutFactory(val promptView: PromptView) : () -> LinearLayout {

    override fun invoke() = with(promptView) {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Frame layout params because this layout is added to a CardView, which is a
            // FrameLayout.
            layoutParams = frameLayoutParams(
                layoutWidth = matchParent,
                layoutHeight = wrapContent,
            )

            val spacing = 16.dp
            setPadding(spacing, spacing, spacing, spacing)

            // Children stack top to bottom in this add order, so reordering these calls reorders
            // the screen.
            addView(tvTitleCondition)
            addView(tvCondition1)
            addView(tvCondition2)
            addView(tvCondition3)
            addView(divider1)
            addView(tvTitleStorage)
            addView(tvStorage)
            addView(storageProgressBar)
            addView(divider2)
        }
    }

}
