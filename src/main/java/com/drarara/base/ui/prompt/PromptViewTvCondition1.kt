/*
 * Builds the first condition text as a full-width MaterialTextView in the black content color,
 * with its top margin set by PromptViewTvCondition1Params.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewTvCondition1(private val promptView: PromptView) : () -> MaterialTextView by {
  MaterialTextView(promptView.context).apply {
    // A plain float passed to textSize is read in sp, so the text scales with the user's font
    // size.
    textSize = 14f
    setTextColor(context.colorInt(R.color.drarara_black_content))
    layoutParams = linearLayoutParams(
      matchParent,
      wrapContent,
      PromptViewTvCondition1Params
    )
    setText(R.string.drarara_fragment_prompt_condition_1)
  }
}
