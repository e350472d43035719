package com.weltevo.base.view

import android.view.View
import android.view.ViewGroup

/**
 * Slides view off the bottom edge while the page scrolls down and back while it scrolls up, driven
 * by the vertical offsets an AppBarLayout reports (the offset falls as the page scrolls down).
 */
class HideBottomViewOnScrollBehavior<V : View>(private val view: V) {

    private var lastOffset = 0

    fun onVerticalScroll(verticalOffset: Int) {
        if (verticalOffset < lastOffset) {
            slideDown()
        } else if (verticalOffset > lastOffset) {
            slideUp()
        }
        lastOffset = verticalOffset
    }

    private fun slideDown() {
        val bottomMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        view.animate().cancel()
        view.animate().translationY((view.height + bottomMargin).toFloat()).setDuration(175).start()
    }

    private fun slideUp() {
        view.animate().cancel()
        view.animate().translationY(0f).setDuration(225).start()
    }
}
