/*
 * Builds a horizontal settings menu row in code from four children: a left icon, a title that
 * takes the spare width, right-side text and a right icon. Each child is created lazily on first
 * access. The init block only styles the row and adds none of the children to the layout, so a
 * child appears only once other code adds it.
 */
package com.drarara.kit.ui.settings.item

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.wrapContent

class MenuItemView @JvmOverloads constructor(
  context : Context, attrs : AttributeSet? =null, defStyleAttr : Int=0,
) : LinearLayout(context, attrs, defStyleAttr) {

  val ivLeftIcon by lazy {
    AppCompatImageView(this.context, null).apply {
      layoutParams = linearLayoutParams(
        16.dp, 16.dp
      ) {
        leftMargin = 16.dp
      }
    }
  }
  val tvTitle by lazy {
    MaterialTextView(this.context).apply {
      // The title color comes from a resource, unlike the right text's fixed gray.
      setTextColor(this.context.colorInt(R.color.drarara_black_title))
      textSize = 16f
      layoutParams = linearLayoutParams(
        wrapContent, wrapContent
      ) {
        // Weight 1 lets the title absorb the leftover width, pushing the right text and icon to
        // the row's end.
        weight = 1f
        leftMargin = 16.dp
      }
    }
  }
  val ivRightIcon by lazy {
    AppCompatImageView(this.context, null).apply {
      layoutParams = linearLayoutParams(
        16.dp, 16.dp
      ) {
        rightMargin = 16.dp
      }
    }
  }
  val tvRightText by lazy {
    MaterialTextView(this.context).apply {
      textSize = 16f
      setTextColor(Color.parseColor("#7C7C7C"))
      // The right text aligns to the right and centers vertically within its own bounds.
      gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
      layoutParams = linearLayoutParams(
        wrapContent, wrapContent
      ) {
        rightMargin = 16.dp
      }
    }
  }

  init {
    // Makes the row consume touches and show pressed state even before any click listener is
    // attached.
    isClickable = true
    // Centers every child vertically within the row's height.
    gravity = Gravity.CENTER_VERTICAL
    orientation = HORIZONTAL
    setBackgroundResource(R.drawable.app_recycle_item_settings_menu_background)

  }
}
