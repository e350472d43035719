/*
 * Each call builds a new 14sp radio button labelled with the video call record type. It has a
 * fixed id and a layout weight of 1, so it shares the row's space with weighted siblings.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.radiobutton.MaterialRadioButton
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewVideoCallRecord(
    private val promptView: PromptView
) : () -> MaterialRadioButton {
    override fun invoke(): MaterialRadioButton {
        return MaterialRadioButton(promptView.context, null).apply {
            // Every button made here carries this same id, which is how its checked state can be
            // matched by id.
            id = R.id.rbVideoCallRecord
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setText(R.string.drarara_fragment_prompt_record_type_video_call)
            layoutParams = linearLayoutParams(
                width = matchParent,
                height = wrapContent
            ) {
                weight = 1f
            }
        }
    }
}
