/*
 * Builds a timeline-style list item in code: a tinted dot at the start, a one-pixel-wide vertical
 * line aligned on the dot, a title to the right of the dot, and a vertical container under the
 * title for children added by callers. The children find each other by the ids set on the dot and
 * title (ivDot, tvTitle). updateLineHeight swaps the line's constraints per item, so neighbouring
 * items can join into one continuous line.
 */
package com.drarara.record.ui.type.audit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class AuditItemView : ConstraintLayout {
    private val dot by lazy {
        AppCompatImageView(context, null).apply {
            id = R.id.ivDot
            // Lifts the dot above the line, which runs underneath it in the middle and last-item
            // layouts.
            translationZ = 1.dpFloat
            setImageResource(R.drawable.drarara_bg_fragment_record_audit_dot)
            imageTintList = context.colorStateListFromAttr(R.attr.colorPrimary)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvTitle
                bottomToBottom = R.id.tvTitle
                startToStart = parentId
                leftMargin = 8.dp
            }
        }
    }
    private val line by lazy {
        View(context).apply {
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            // Width is 1dp; height is matchConstraint, so the top and bottom constraints alone
            // decide how tall the line is.
            layoutParams = constraintLayoutParams(1.dp, matchConstraint) {
                topToBottom = R.id.ivDot
                startToStart = R.id.ivDot
                endToEnd = R.id.ivDot
                bottomToBottom = parentId
            }
        }
    }

    /**
     * Exposed so callers can add rows; it spans the same horizontal range as the title, starting
     * 4dp below it.
     */
    val content by lazy {
        LinearLayout(context).apply {
            id = R.id.llContainer
            orientation = LinearLayout.VERTICAL
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.tvTitle
                startToStart = R.id.tvTitle
                endToEnd = R.id.tvTitle
                topMargin = 4.dp
            }
        }
    }
    val title by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTitle
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, R.color.drarara_black_title))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                startToEnd = R.id.ivDot
                endToEnd  = parentId
                topMargin = 8.dp
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Each addView first touches the lazy property, which creates the view and assigns its id.
        addView(dot)
        addView(line)
        addView(title)
        addView(content)
    }

    // The line starts at the dot for position 1, ends at the dot for the last item and spans the whole item otherwise.
    fun updateLineHeight(position: Int, lastIndex: Int) {
        // Builds fresh params, so the initial constraints are dropped and only the ones below
        // apply.
        line.layoutParams = line.constraintLayoutParams(1.dp, line.matchConstraint) {
            startToStart = R.id.ivDot
            endToEnd = R.id.ivDot
            when (position) {
                // Checked before lastIndex, so when lastIndex is also 1 this branch wins and the
                // line runs from the dot down to the bottom.
                1 -> {
                    topToBottom = R.id.ivDot
                    bottomToBottom = parentId
                }

                // Line runs from the item's top edge to the top of the dot.
                lastIndex -> {
                    topToTop = parentId
                    bottomToTop = R.id.ivDot
                }

                else -> {
                    // Line spans the full item height, and the dot is drawn over it.
                    topToTop = parentId
                    bottomToBottom = parentId
                }
            }
        }
    }
}
