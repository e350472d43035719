/*
 * Sets AppBarLayout's scrolling behavior so the coordinator lays this view out beneath the app
 * bar.
 */
package com.drarara.base.ui.prompt

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

object PromptViewScrollViewParams : (CoordinatorLayout.LayoutParams) -> Unit by
  ({
    it.behavior = AppBarLayout.ScrollingViewBehavior()
  })
