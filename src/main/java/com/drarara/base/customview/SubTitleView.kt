/*
 * Shows a one-line subtitle after a decorative icon in a horizontal row, with both centered
 * vertically. Both children are lazy but are created in init, icon first, so the icon always sits
 * left of the text. The setSubtitle overloads change only the text view.
 */
package com.drarara.base.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.wrapContent

class SubTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon by lazy {
        AppCompatImageView(this@SubTitleView.context, null).apply {
            setImageResource(R.drawable.drarara_bg_shape_subtitle)
            layoutParams = linearLayoutParams(
                width = wrapContent, height = wrapContent
            )
        }
    }

    private val title by lazy {
        MaterialTextView(this@SubTitleView.context).apply {
            // Text size 16 is in scaled pixels, the unit this property setter uses.
            textSize = 16f
            setTextColor(this.context.colorInt(R.color.drarara_black_content))
            maxLines = 1
            // Dropping font padding keeps the text height tight, so vertical centering lines up
            // with the icon.
            includeFontPadding = false
            layoutParams = linearLayoutParams(
                width = wrapContent, height = wrapContent
            ) {
                // Margins of 8dp separate the text from the icon and from whatever follows the
                // row.
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        addView(icon)
        addView(title)
    }

    fun setSubtitle(subtitle: CharSequence) {
        title.text = subtitle
    }

    fun setSubtitle(subtitle: Int) {
        title.setText(subtitle)
    }
}
