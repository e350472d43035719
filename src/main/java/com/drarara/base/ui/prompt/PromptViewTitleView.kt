/*
 * Builds the prompt screen's title bar as a full-width FragmentTitleView inside a
 * CoordinatorLayout, with the prompt title centered.
 */
package com.drarara.base.ui.prompt

import com.drarara.base.R
import com.drarara.base.customview.FragmentTitleView
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewTitleView(private val promptView: PromptView) : () -> FragmentTitleView by {
  FragmentTitleView(promptView.context).apply {
    // Lets the title bar apply system window insets, such as the status bar, as its padding.
    fitsSystemWindows = true
    layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
    setCenterTitle(R.string.drarara_title_fragment_prompt)
  }
}
