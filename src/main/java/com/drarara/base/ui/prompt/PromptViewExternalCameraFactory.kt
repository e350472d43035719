/*
 * Creates the external camera radio button with the prompt view's context. It has 14sp text in the
 * drarara_black_content color and a label from a string resource. It spans the full width and is
 * weighted by PromptViewExternalCameraWeightLambda.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.radiobutton.MaterialRadioButton
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

@Suppress("ClassName")
internal class PromptViewExternalCameraFactory(private val promptView: PromptView) :
    Function0<MaterialRadioButton> {
    override operator fun invoke(): MaterialRadioButton {
        // Passing a null AttributeSet means no XML attributes apply to the button, so every look
        // it has is set below in code.
        return MaterialRadioButton(promptView.context, null).apply {
            // The fixed id rbExternalCamera lets a RadioGroup report this button as the checked
            // one.
            id = R.id.rbExternalCamera
            textSize = 14f
            setTextColor(
                context.colorInt(
                    R.color.drarara_black_content
                )
            )
            setText(R.string.drarara_fragment_prompt_camera_external)
            layoutParams =
                linearLayoutParams(
                    matchParent,
                    wrapContent,
                    PromptViewExternalCameraWeightLambda
                )
        }
    }
}
