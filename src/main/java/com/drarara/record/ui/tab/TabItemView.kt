/*
 * Builds a tab cell in code: a thin colored strip across the top, with an icon and a label side by
 * side beneath it. The child views are created lazily and added in init, and their constraints
 * refer to each other's ids. Assigning tabSelected recolors the strip, icon and label between the
 * theme's primary color and the unselected colors. The setText overloads change only the label.
 */
package com.drarara.record.ui.tab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class TabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved from the context's theme on first use and shared by the selected strip, icon and
     * label.
     */
    private val selectedColor by lazy {
        context.colorFromAttr(R.attr.colorPrimary)
    }

    private val unselectedColor by lazy {
        context.colorInt(R.color.drarara_dark_grey)
    }

    /**
     * Used only for the unselected label; the strip and icon use unselectedColor instead.
     */
    private val unselectedTextColor by lazy {
        Color.parseColor("#FF9C9C9C")
    }

    /**
     * A full-width strip, 4dp high, pinned to the parent's top; the icon and label sit below it by
     * referencing R.id.viewTop.
     */
    private val topView: View by lazy {
        View(context).apply {
            id = R.id.viewTop
            setBackgroundResource(R.drawable.drarara_shape_item_tab_item)
            layoutParams = constraintLayoutParams(
                matchConstraint,
                4.dp
            ) {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
            }
        }
    }

    private val icon: AppCompatImageView by lazy {
        AppCompatImageView(context, null).apply {
            id = R.id.ivIcon
            setImageResource(R.drawable.drarara_ic_fragment_record_tab)
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                topToBottom = R.id.viewTop
                bottomToBottom = parentId
                startToStart = parentId
                topMargin = 6.dp
                bottomMargin = 6.dp
                leftMargin = 8.dp
            }
        }
    }

    /**
     * The label has no id of its own; it sits to the right of the icon via R.id.ivIcon and is
     * pinned to the parent's end.
     */
    private val text: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                topToBottom = R.id.viewTop
                bottomToBottom = parentId
                endToEnd = parentId
                startToEnd = R.id.ivIcon
                topMargin = 6.dp
                bottomMargin = 6.dp
                leftMargin = 4.dp
                rightMargin = 8.dp
            }
        }
    }

    private val stateColor: Int
        get() = if (tabSelected) {
            selectedColor
        } else {
            unselectedColor
        }

    private val stateTextColor: Int
        get() = if (tabSelected) {
            selectedColor
        } else {
            unselectedTextColor
        }

    /**
     * Only assignments run the recoloring; the initial false does not invoke the setter, so a new
     * view shows untinted drawables until it is first bound.
     */
    var tabSelected: Boolean = false
        set(value) {
            field = value
            topView.backgroundTintList = ColorStateList.valueOf(stateColor)
            icon.imageTintList = ColorStateList.valueOf(stateColor)
            text.setTextColor(stateTextColor)
        }

    /**
     * Reading each lazy property here forces its creation; the whole cell reuses the strip's
     * background drawable.
     */
    init {
        setBackgroundResource(R.drawable.drarara_shape_item_tab_item)
        addView(topView)
        addView(icon)
        addView(text)
    }

    fun setText(text: CharSequence) {
        this.text.text = text
    }

    fun setText(@StringRes textRes: Int) {
        this.text.setText(textRes)
    }
}
