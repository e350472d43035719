/*
 * Builds the full-size vertical LinearLayout that stacks promptView's cards in a fixed order: the
 * record card, then the optional camera card, then the prompt card.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.drarara.data.DraraRaSDK
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent

@Suppress("ClassName")
internal class PromptViewContainerFactory(
    private val promptView: PromptView
) : Function0<LinearLayout> {
    override fun invoke(): LinearLayout {
        return LinearLayout(promptView.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = frameLayoutParams(matchParent, matchParent)
            addView(promptView.recordCard)
            // The camera card is added only when the SDK settings enable external camera support.
            // Otherwise the record card sits directly above the prompt card.
            if (DraraRaSDK.settings.supportExternalCamera) {
                addView(promptView.cameraCard)
            }
            addView(promptView.promptCard)
        }
    }
}
