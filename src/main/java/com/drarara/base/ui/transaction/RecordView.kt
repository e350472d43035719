/*
 * A vertical LinearLayout stacking the record circle above its label, both centred horizontally.
 * The children are declared lazy, but init reads both, so both are built during construction.
 */
package com.drarara.base.ui.transaction

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.drarara.base.R
import com.google.android.material.textview.MaterialTextView
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.wrapContent

/**
 * The placeholder shown while a transaction has no video: a round [record] button with its label.
 */
class RecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A 72dp square with id mbRecord. Callers attach the record click to this view.
     */
    val record: CircleView by lazy {
        CircleView(context).apply {
            id = R.id.mbRecord
            layoutParams = linearLayoutParams(72.dp, 72.dp)
        }
    }

    private val label by lazy {
        MaterialTextView(context).apply {
            // Hard-coded text rather than a string resource, so it does not follow the app's
            // locale resources.
            text = "开始录制"
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                // Leaves an 8dp gap under the circle.
                topMargin = 8.dp
            }
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(record)
        addView(label)
    }
}
