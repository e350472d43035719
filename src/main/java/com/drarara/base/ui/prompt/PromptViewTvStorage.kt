/*
 * Each call builds a new 14sp full-width text view in body colour with a 16dp top margin, from the
 * prompt view's context.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewTvStorage(
    private val promptView: PromptView
) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        // No text is set here, so the view stays empty until something assigns it text.
        return MaterialTextView(promptView.context).apply {
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = linearLayoutParams(
                width = matchParent,
                height = wrapContent
            ) {
                topMargin = 16.dp
            }
        }
    }
}
