/*
 * Builds the hidden loading overlay for a PromptView, sized to fill a CoordinatorLayout parent and
 * centred by LoadingViewLayoutParams.
 */
package com.drarara.base.ui.prompt

import android.view.View
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.matchParent
import com.weltevo.base.view.LoadingView

internal class LoadingViewFactory(val promptView: PromptView) : () -> LoadingView {

    override fun invoke() = with(promptView) {
        LoadingView(context).apply {
            // Starts gone, so nothing shows until other code changes its visibility.
            visibility = View.GONE

            // 提升页面优先级
            translationZ = 2.dpFloat

            layoutParams = coordinatorLayoutParams(
                layoutWidth = matchParent,
                layoutHeight = matchParent,
               LoadingViewLayoutParams
            )
        }
    }

}
