/*
 * Creates the phone-camera radio button for a PromptView, with a fixed id, 14sp text, a content
 * colour and a string resource, laid out full width with weight from PhoneCameraLayoutParams.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.radiobutton.MaterialRadioButton
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

internal class PhoneCameraButtonFactory(val promptView: PromptView) :
    () -> MaterialRadioButton {

    override fun invoke() = with(promptView) {
        // With a null attribute set, only the properties set below style the button.
        MaterialRadioButton(context, null).apply {
            id = R.id.rbPhoneCamera
            textSize = 14F
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setText(R.string.drarara_fragment_prompt_camera_phone)

            layoutParams = linearLayoutParams(
                layoutWidth = matchParent,
                layoutHeight = wrapContent,
               PhoneCameraLayoutParams
            )
        }
    }

}
