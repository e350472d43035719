/*
 * Each call returns a new outlined MaterialButton built from the RTCShareView's context. It is
 * styled exactly like ShareToInsuredButton, but carries the policyholder text and the mbPositive
 * id, and ShareToPolicyholderButtonParams places it.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.button.MaterialButton
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.wrapContent

/**
 * Builds the outlined button that shares the call number with the policyholder.
 */
internal class ShareToPolicyholderButton(private val view: RTCShareView) :
    Function0<MaterialButton> {
    override fun invoke(): MaterialButton {
        return MaterialButton(view.context, null).apply {
            // mbPositive anchors the row: ShareToInsuredButtonParams and all four Load params
            // align to this id, so renaming it detaches them.
            id = R.id.mbPositive
            textSize = 12f
            cornerRadius = 4.dp
            elevation = 0f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            setBackgroundColor(context.colorInt(R.color.drarara_light_red_background))
            setText(R.string.drarara_dialog_video_call_number_share_to_policyholder)
            // The 4 dp value is converted once and reused for all four sides.
            4.dp.also { setPadding(it, it, it, it) }
            layoutParams =
                constraintLayoutParams(wrapContent, wrapContent, ShareToPolicyholderButtonParams)
        }
    }
}
