/*
 * Creates a DetectListView with the prompt view's context, sized as a LinearLayout child to full
 * parent width and content height.
 */
package com.drarara.base.ui.prompt

import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

@Suppress("ClassName")
internal class PromptViewDetectListFactory(val promptView: PromptView) :
    Function0<DetectListView> {
    override fun invoke(): DetectListView {
        return DetectListView(promptView.context).apply {
            layoutParams =
                linearLayoutParams(matchParent, wrapContent)
        }
    }
}
