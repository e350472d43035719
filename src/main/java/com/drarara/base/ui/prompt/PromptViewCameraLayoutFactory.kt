/*
 * Builds the vertical LinearLayout inside the camera card, padded by 16.dp on every side. It
 * stacks promptView.tvTitleCamera above promptView.cameraGroup.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

@Suppress("ClassName")
internal class PromptViewCameraLayoutFactory(private val promptView: PromptView) :
    Function0<LinearLayout> {
    override fun invoke(): LinearLayout {
        return LinearLayout(promptView.context).apply {
            orientation = LinearLayout.VERTICAL
            // FrameLayout params match the parent, a CardView, which lays out its children as a
            // FrameLayout.
            layoutParams = frameLayoutParams(matchParent, wrapContent)
            val padding = 16.dp
            setPadding(padding, padding, padding, padding)
            // The order of the addView calls sets the vertical order: the title comes first, then
            // the radio group.
            addView(promptView.tvTitleCamera)
            addView(promptView.cameraGroup)
        }
    }
}
