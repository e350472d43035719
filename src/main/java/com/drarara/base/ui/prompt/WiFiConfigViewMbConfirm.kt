/*
 * Builds the confirm button on each call: a new MaterialButton with a fixed id, colorOnPrimary
 * text, the confirm label and 16 dp padding on every side, sized to wrap its content, with
 * WiFiConfigViewMbConfirmLayout passed to the layout params helper.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.button.MaterialButton
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.wrapContent

/**
 * Builds the confirm button of [WiFiConfigView].
 */
internal class WiFiConfigViewMbConfirm(
    private val view: WiFiConfigView
) : () -> MaterialButton {

    override fun invoke(): MaterialButton {
        // Passing null gives no XML attribute set, so the view's context and the calls below
        // decide its look.
        return MaterialButton(view.context, null).apply {
            id = R.id.mbConfirm
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setText(R.string.drarara_fragment_dialog_button_confirm)
            val padding = 16.dp
            setPadding(padding, padding, padding, padding)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent, WiFiConfigViewMbConfirmLayout)
        }
    }
}
