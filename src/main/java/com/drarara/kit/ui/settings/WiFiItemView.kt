/*
 * Builds a Wi-Fi settings row entirely in code: a ConstraintLayout with an icon, a title and a
 * switch, each vertically centred in the parent. The three children are lazy properties, but
 * `init` adds all of them, so they exist once construction ends. Callers fill the icon and title
 * through `setContent` and use the public `switchButton` to read or watch the toggle state.
 */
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
import com.kyleduo.switchbutton.SwitchButton

class WiFiItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Safe to call at any time after construction, because `init` has already created both views;
     * it takes resource ids, not strings or drawables.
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
            // This Kotlin property calls TextView.setTextSize(float), so the value is 16sp, not
            // pixels.
            textSize = 16F
            this.layoutParams = constraintLayoutParams(width = wrapContent, height = wrapContent) {
                leftToLeft = parentId
                topToTop = parentId
                bottomToBottom = parentId
                // The title is not constrained to the icon, so this fixed offset only clears icons
                // narrower than 24dp (40 − 16 margin).
                leftMargin = 40.dp
            }
        }
    }

    val switchButton by lazy {
        SwitchButton(context).apply {
            // Sets the size of the thumb; the setter lays the thumb out again
            setThumbSize(14.dp, 14.dp)
            // Sets the size of the margins; the setter lays the thumb out again
            setThumbMargin(1.dpFloat, 1.dpFloat, 1.dpFloat, 1.dpFloat)
            setThumbColorRes(R.color.drarara_white) // 设置滑块的颜色
            setFadeBack(false)
            thumbRangeRatio = 2.5f
            // The switch width is fixed at 36dp, while its height wraps the thumb and margins set
            // above.
            this.layoutParams = constraintLayoutParams(width = 36.dp, height = wrapContent) {
                rightToRight = parentId
                topToTop = parentId
                bottomToBottom = parentId
                rightMargin = 16.dp
            }
        }
    }

    init {
        // Together with the selectable background, the whole row shows pressed feedback; this
        // alone does not toggle the switch.
        isClickable = true
        setBackgroundResource(
            context.resourceIdFromAttr(android.R.attr.selectableItemBackground)
        )
        // Adding views here forces each lazy child to be created, and the add order sets the
        // drawing order.
        addView(ivIcon)
        addView(tvTitle)
        addView(switchButton)
    }


}
