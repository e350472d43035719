/*
 * Builds its layout once in init: a centered vertical column with the spinner above the label, so
 * setText only swaps the label's text, and show and hide only flip visibility. Hidden, the overlay
 * is GONE, so it gives up both its space and the touches it would otherwise catch.
 */
package com.weltevo.base.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.wrapContent

/**
 * A dimmed overlay with a spinner and a line of text. While shown it takes the touches meant for
 * the views below it.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above init because initializers run in order; placed below it, the label would
     * still be null when init adds it to the column.
     */
    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        layoutParams = linearLayoutParams(wrapContent, wrapContent) {
            topMargin = 8.dp
        }
    }

    init {
        // Alpha 0x66 over black is about 40% opacity, which gives the dim.
        setBackgroundColor(0x66000000)
        // Being clickable makes the overlay consume taps itself, which is how touches stop here.
        isClickable = true
        isFocusable = true
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = frameLayoutParams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
            addView(ProgressBar(context))
            addView(textView)
        })
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
