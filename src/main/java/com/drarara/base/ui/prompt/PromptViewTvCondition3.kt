/*
 * Each call builds a new text view showing the third condition string in 14sp body colour. It
 * takes the prompt view's context and gets a full-width, content-height layout with a 16dp top
 * margin that separates it from the item above.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewTvCondition3(
    private val promptView: PromptView
) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        // A new view is made on every invoke because an Android view can have only one parent at a
        // time.
        return MaterialTextView(promptView.context).apply {
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = linearLayoutParams(
                width = matchParent,
                height = wrapContent
            ) {
                topMargin = 16.dp
            }
            setText(R.string.drarara_fragment_prompt_condition_3)
        }
    }
}
