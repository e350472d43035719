/*
 * Builds a horizontal RadioGroup holding promptView.phoneCamera. It fills the parent's width at
 * content height, and its top margin comes from PromptViewCameraGroupMarginsLambda.
 */
package com.drarara.base.ui.prompt

import android.widget.RadioGroup
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

@Suppress("ClassName")
internal class PromptViewCameraGroupFactory(private val promptView: PromptView) :
    Function0<RadioGroup> {
    override fun invoke(): RadioGroup {
        return RadioGroup(promptView.context).apply {
            orientation = RadioGroup.HORIZONTAL
            layoutParams = linearLayoutParams(
                matchParent,
                wrapContent,
                PromptViewCameraGroupMarginsLambda
            )
            // As a RadioGroup, it checks at most one of the radio buttons it holds at a time.
            addView(promptView.phoneCamera)
        }
    }
}
