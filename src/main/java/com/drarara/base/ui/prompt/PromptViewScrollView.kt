/*
 * Builds a NestedScrollView that fills its CoordinatorLayout parent and scrolls the prompt's
 * container view.
 */
package com.drarara.base.ui.prompt

import androidx.core.widget.NestedScrollView
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.matchParent

class PromptViewScrollView(private val promptView: PromptView) : () -> NestedScrollView by {
  NestedScrollView(promptView.context).apply {
    // Stretches short content to the full viewport height.
    isFillViewport = true
    layoutParams = coordinatorLayoutParams(
      matchParent,
      matchParent,
      PromptViewScrollViewParams
    )
    addView(promptView.container)
  }
}
