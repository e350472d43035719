/*
 * Builds the outlined share-to-WeChat MaterialButton for RTCShareView on each call. Its text and
 * stroke are both taken from the theme's colorPrimary over a fixed light red background. Its
 * placement is delegated to ShareToWeChatLayoutParams.
 */
package com.drarara.base.ui.prompt

import com.google.android.material.button.MaterialButton
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.wrapContent

/**
 * Creates the outlined share-to-WeChat button of [RTCShareView].
 */
internal class ShareToWeChatButton(private val owner: RTCShareView) : () -> MaterialButton {

    /**
     * Every call returns a new button bound to the owner's context; nothing is cached between
     * calls.
     */
    override fun invoke(): MaterialButton = MaterialButton(owner.context, null).apply {
        id = R.id.mbPositive

        textSize = 12F
        cornerRadius = 4.dp
        elevation = 0f

        // Text and stroke share the theme's primary color
        val themeAttr = R.attr.colorPrimary
        setTextColor(context.colorFromAttr(themeAttr))

        strokeWidth = 1
        // strokeColor takes a ColorStateList, so the same attribute is looked up as a state list
        // here rather than as the single int used for the text.
        strokeColor = context.colorStateListFromAttr(themeAttr)

        setBackgroundColor(context.colorInt(R.color.drarara_light_red_background))

        setText(R.string.drarara_dialog_video_call_number_share_to_wechat)

        (4.dp).let { setPadding(it, it, it, it) }

        // A match-constraint (0dp) width means the final width comes from the start and end
        // constraints and the horizontal weight that ShareToWeChatLayoutParams sets.
        layoutParams = constraintLayoutParams(
            matchConstraint,
            wrapContent,
            ShareToWeChatLayoutParams,
        )
    }
}
