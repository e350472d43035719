/*
 * Builds a centered horizontal row holding an image and a single-line text label, both created
 * lazily and added icon first. Callers set the icon, the text, the text size and a shared tint
 * through setters. iconIsLeft removes both children and re-adds them in the chosen order, moving
 * the text's spare margin to the side that faces the icon.
 */
package com.drarara.record.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.wrapContent

//图标和文字组成的按钮
class IconTextButton : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here, so every instance gets the centered row and the
     * icon-then-text order. That order matches iconIsLeft's initial true, because a property
     * initializer sets the field without running its setter.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        addView(icon)
        addView(text)
    }

    private val icon by lazy {
        AppCompatImageView(context, null).apply {
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
        }
    }
    private val text by lazy {
        MaterialTextView(context).apply {
            textSize = 16f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            maxLines = 1
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                rightMargin = 8.dp
            }
        }
    }


    fun setIcon(@DrawableRes iconRes: Int) {
        icon.setImageResource(iconRes)
    }

    fun setText(@StringRes textRes: Int) {
        val value = context.getString(textRes)
        // When the resource resolves to an empty string, the label is hidden, so the row shrinks
        // to the icon and its margins.
        if (value.isEmpty()) {
            text.visibility = View.GONE
        } else {
            text.visibility = View.VISIBLE
            text.setText(textRes)
        }
    }

    fun setTextSize(value: Float) {
        text.textSize = value
    }

    /**
     * One color resource drives both the text color and the icon tint, so the two parts always
     * match.
     */
    fun setTintColor(@ColorRes colorRes: Int) {
        text.setTextColor(context.colorInt(colorRes))
        icon.imageTintList = context.colorStateListCompat(colorRes)
    }

    var iconIsLeft = true
        set(value) {
            field = value
            removeView(icon)
            removeView(text)
            // For example, setting false gives the order text then icon, with the text's margins
            // at 8dp left and 0 right. The icon keeps its own 8dp margins on both sides.
            if (value) {
                addView(icon)
                addView(text)
                (text.layoutParams as? LayoutParams)?.apply {
                    leftMargin = 0
                    rightMargin = 8.dp
                }
            } else {
                addView(text)
                addView(icon)
                (text.layoutParams as? LayoutParams)?.apply {
                    leftMargin = 8.dp
                    rightMargin = 0
                }
            }
        }

}
