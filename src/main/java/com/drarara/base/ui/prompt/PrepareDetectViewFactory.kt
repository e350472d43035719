/*
 * Builds a PrepareDetectView from the PromptView's context, full width and wrap-content height in
 * a LinearLayout parent, with no extra parameter callback.
 */
package com.drarara.base.ui.prompt

import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

internal class PrepareDetectViewFactory(val promptView: PromptView) : () -> PrepareDetectView {

    override fun invoke() = with(promptView) {
        PrepareDetectView(context).apply {
            layoutParams = linearLayoutParams(
                layoutWidth = matchParent,
                layoutHeight = wrapContent
            )
        }
    }

}
