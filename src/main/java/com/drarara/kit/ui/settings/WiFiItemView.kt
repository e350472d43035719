package com.drarara.kit.ui.settings

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.resourceIdFromAttr
import com.weltevo.base.extension.wrapContent
import widget.SwitchView

class WiFiItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Views are built lazily, so this only fills content.
     */
    fun setContent(@DrawableRes iconRes: Int, @StringRes titleRes: Int) {
        ivIcon.setImageResource(iconRes)
        tvTitle.setText(titleRes)
    }

    private val ivIcon by lazy {
        AppCompatImageView(context, null).apply {
            this.layoutParams = constraintLayoutParams(width = wrapContent, height = wrapContent) {
                leftToLeft = parentId
                topToTop = parentId
                bottomToBottom = parentId
                leftMargin = 16.dp
            }
        }
    }

    private val tvTitle by lazy {
        MaterialTextView(context).apply {
            setTextColor(this.context.colorInt(R.color.drarara_black_title))
            // This is in sp, not px.
            textSize = 16F
            this.layoutParams = constraintLayoutParams(width = wrapContent, height = wrapContent) {
                leftToLeft = parentId
                topToTop = parentId
                bottomToBottom = parentId
                // The title is placed from the parent's left edge, not chained to the icon. The
                // icon therefore has 40 - 16 = 24dp before it overlaps the title.
                leftMargin = 40.dp
            }
        }
    }

    val switchButton by lazy {
        SwitchView(context).apply {
            // Sets the size of the thumb
            thumbWidth = 14.dp
            thumbHeight = 14.dp
            // Forces the thumb to be laid out again
            ready = false
            requestLayout()
            // Sets the size of the margins
            thumbMargins.set(1.dpFloat, 1.dpFloat, 1.dpFloat, 1.dpFloat)
            // The margins changed after the last layout pass, so the thumb is laid out again.
            ready = false
            requestLayout()
            setThumbColorRes(R.color.drarara_white) // 设置滑块的颜色
            setFadeBack(false)
            thumbRangeRatio = 2.5f
            this.layoutParams = constraintLayoutParams(width = 36.dp, height = wrapContent) {
                rightToRight = parentId
                topToTop = parentId
                bottomToBottom = parentId
                rightMargin = 16.dp
            }
        }
    }

    /**
     * These lazy properties are declared above this block, so their delegates already exist when
     * it runs. Moving it higher would read them before they are set.
     */
    init {
        // Without this, selectableItemBackground shows no pressed feedback.
        isClickable = true
        setBackgroundResource(
            context.resourceIdFromAttr(android.R.attr.selectableItemBackground)
        )
        addView(ivIcon)
        addView(tvTitle)
        addView(switchButton)
    }


}
