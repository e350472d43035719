/*
 * Each call builds a new bold 16sp heading showing the record type title. Its colour comes from
 * the theme's colorPrimary attribute, and it spans the full width with no margin.
 */
package com.drarara.base.ui.prompt

import android.graphics.Typeface
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewTvTitleRecordType(
    private val promptView: PromptView
) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(promptView.context).apply {
            textSize = 16f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            // Passing the current typeface keeps the font family and only adds the bold style.
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = linearLayoutParams(
                width = matchParent,
                height = wrapContent
            )
            setText(R.string.drarara_fragment_prompt_record_type_title)
        }
    }
}
