/*
 * A preset text view for one caution line, with small grey text, more horizontal than vertical
 * padding, and layout params that fill the parent's width and wrap the content height.
 */
package com.drarara.record.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class CautionsItemView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    init {
        // A bare float here is read as scaled pixels, so the caution text follows the user's font
        // size setting.
        setTextSize(12f)
        setTextColor(context.colorInt(R.color.drarara_grey_content))
        setPadding(8.dp, 4.dp, 8.dp, 4.dp)
        layoutParams = this.linearLayoutParams(matchParent, wrapContent)
    }
}
