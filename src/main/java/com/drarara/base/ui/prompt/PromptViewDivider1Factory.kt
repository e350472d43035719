/*
 * Creates a horizontal divider. It is a View as wide as its LinearLayout parent, with height 1,
 * filled with the drarara_grey_divider color and spaced by PromptViewDivider1MarginsLambda.
 */
package com.drarara.base.ui.prompt

import android.view.View
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent

@Suppress("ClassName")
internal class PromptViewDivider1Factory(
    private val promptView: PromptView
) : Function0<View> {
    override fun invoke(): View {
        return View(promptView.context).apply {
            setBackgroundColor(
                context.colorInt(
                    R.color
                        .drarara_grey_divider
                )
            )
            layoutParams = linearLayoutParams(
                matchParent,
                1,
                PromptViewDivider1MarginsLambda
            )
        }
    }
}
