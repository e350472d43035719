/*
 * Creates a second grey divider, built the same way as PromptViewDivider1Factory: full width,
 * height 1, colored with drarara_grey_divider.
 */
package com.drarara.base.ui.prompt

import android.view.View
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent

@Suppress("ClassName")
internal class PromptViewDivider2Factory(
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
            // It takes its own margins object, so this divider's spacing can change without
            // affecting the first divider.
            layoutParams =
                linearLayoutParams(
                    matchParent,
                    1,
                    PromptViewDivider2MarginsLambda
                )
        }
    }
}
