/*
 * Colors the text from its start up to a given character index with a foreground span, a
 * background span or both. It can also animate scrollY so that the line holding that index comes
 * into view. updateProgress rebuilds the spans on each call, and when scrolling is requested it
 * finds the line of the index and picks a target scroll from the requested gravity. The three
 * scroll paths share one animator, so a new scroll is dropped while the previous one is still
 * running.
 */
package com.drarara.record.view

import com.drarara.record.view.ScrollInterpolator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt

/**
 * 带有提示的
 */
@Suppress("unused")
class TipTextView : MaterialTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * By default only the background highlight is on, using the theme's primary color, while the
     * foreground color is set to black.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        textForegroundColor = context.colorInt(android.R.color.black)
        textBackgroundColor = (context.colorFromAttr(R.attr.colorPrimary))
        textBackgroundEnable = true
    }


    var textForegroundEnable = false
    var textForegroundColor: Int = 0

    var textBackgroundEnable = false
    var textBackgroundColor: Int = 0


    /**
     * Animates scrollY over 400 ms so that the line's bottom sits bottom pixels below the top of
     * the scroll. When bottom equals the line's own bottom, the target is 0.
     */
    private fun scrollToBottom(line: Int, bottom: Int) {
        animator?.let {
            if (it.isRunning) return
        }
        ObjectAnimator.ofInt(
            this, "scrollY", scrollY, layout.getLineBottom(line) - bottom
        ).apply {
            duration = 400
            interpolator = ScrollInterpolator()
            animator = this
            start()
        }
    }

    private fun scrollToCenter(line: Int, center: Int) {
        animator?.let {
            if (it.isRunning) return
        }
        ObjectAnimator.ofInt(
            this, "scrollY", scrollY, layout.getLineBaseline(line) - center
        ).apply {
            duration = 400
            interpolator = ScrollInterpolator()
            animator = this
            start()
        }
    }

    /**
     * Holds the last started scroll animation, used only to skip new scroll requests while it is
     * running.
     */
    private var animator: ObjectAnimator? = null

    /**
     * 根据当前进度，更新前景色和背景色
     */
    fun updateProgress(
        index: Int,
        scroll: Boolean = false,
        gravity: Int = Gravity.BOTTOM
    ) {
        // Rebuilding from the plain string drops earlier spans, so only the current range stays
        // colored. The span ends at index + 1, so index 4 colors the first five characters. index
        // must stay below the text length, or setSpan throws.
        val spannable = SpannableString.valueOf(text.toString())
        if (textForegroundEnable) {
            spannable.setSpan(
                ForegroundColorSpan(textForegroundColor),
                0,
                index + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        if (textBackgroundEnable) {
            spannable.setSpan(
                BackgroundColorSpan(textBackgroundColor),
                0,
                index + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        text = spannable
        if (scroll) {
            var current = 0
            for (i in 0 until layout.lineCount) {
                if (index in layout.getLineStart(i)..layout.getLineEnd(i)) {
                    current = i
                }
            }
            val height = height - paddingBottom - paddingTop
            when (gravity) {
                Gravity.CENTER, Gravity.CENTER_VERTICAL -> {
                    val center = height / 2
                    if (layout.getLineBaseline(current) - center > scrollY) {
                        if (layout.getLineBaseline(current) > center) {
                            scrollToCenter(current, center)
                        }
                    } else {
                        if (scrollY > layout.getLineBaseline(current)) {
                            scrollToCenter(current, layout.getLineBaseline(current))
                        }
                    }
                }
                Gravity.BOTTOM -> {
                    // For example, with content height 300, line bottom 500 and scrollY 100, the
                    // target is 200, so the view scrolls down. With scrollY 600 instead, the
                    // target is not ahead, and since 600 > 500 the view scrolls back to 0.
                    if (layout.getLineBottom(current) - height > scrollY) {
                        if (layout.getLineBottom(current) > height) {
                            scrollToBottom(current, height)
                        }
                    } else {
                        if (scrollY > layout.getLineBottom(current)) {
                            scrollToBottom(current, layout.getLineBottom(current))
                        }
                    }
                }
                Gravity.TOP -> {
                    if (scrollY != layout.getLineTop(current)) {
                        animator?.let {
                            if (it.isRunning) return
                        }
                        ObjectAnimator.ofInt(
                            this, "scrollY", scrollY, layout.getLineTop(current)
                        ).apply {
                            duration = 400
                            interpolator = ScrollInterpolator()
                            animator = this
                            start()
                        }
                    }
                }
                else -> {
                    // Only the exact BOTTOM, TOP, CENTER or CENTER_VERTICAL values match; combined
                    // flags end up here. The spans have already been applied by the time this
                    // throws.
                    throw UnsupportedOperationException("不支持该 Gravity 属性")
                }
            }
        }
    }
}
