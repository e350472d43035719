/*
 * A horizontal title row: a small marker icon, a bold subtitle and a grey description that stays
 * GONE until setSubtitle gives non-empty text. setTitleTintColor recolours icon and subtitle
 * together, while setSubtitle can override the subtitle colour alone, so whichever call runs last
 * decides that colour.
 */
package com.drarara.record.ui.type.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.wrapContent

/**
 * 提示项与弹窗的标题行：标记图标、副标题与说明。
 */
class TemplateTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon = AppCompatImageView(context, null).apply {
        setImageResource(R.drawable.drarara_ic_fragment_record_tab)
        // A 4dp by 16dp bar with an 8dp gap before the subtitle.
        layoutParams = linearLayoutParams(4.dp, 16.dp) {
            rightMargin = 8.dp
        }
    }

    private val subtitle = MaterialTextView(context).apply {
        id = R.id.tvTitle
        textSize = 16f
        // Passing the current typeface keeps its family and only adds bold.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(context.colorInt(R.color.drarara_black_title))
        layoutParams = linearLayoutParams(wrapContent, wrapContent)
    }

    private val desc = MaterialTextView(context).apply {
        textSize = 12f
        setTextColor(context.colorInt(R.color.drarara_grey_content))
        // GONE takes no space, so without a description the row holds only the icon and subtitle.
        visibility = View.GONE
        layoutParams = linearLayoutParams(wrapContent, wrapContent) {
            leftMargin = 8.dp
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(8.dp, 8.dp, 8.dp, 8.dp)
        addView(icon)
        addView(subtitle)
        addView(desc)
    }

    fun setTitleTintColor(@ColorInt color: Int) {
        // valueOf gives one tint for every state of the icon.
        icon.imageTintList = ColorStateList.valueOf(color)
        subtitle.setTextColor(color)
    }

    /**
     * A null or empty desc hides the description; a colour, when given, is the subtitle's.
     */
    fun setSubtitle(subtitle: String?, desc: String? = null, @ColorInt color: Int? = null) {
        // Null shows as empty text; the subtitle stays visible either way.
        this.subtitle.text = subtitle ?: ""
        // A null colour keeps the colour set before, including one from setTitleTintColor.
        color?.let { this.subtitle.setTextColor(it) }
        if (desc.isNullOrEmpty()) {
            this.desc.visibility = View.GONE
        } else {
            this.desc.text = desc
            this.desc.visibility = View.VISIBLE
        }
    }
}
