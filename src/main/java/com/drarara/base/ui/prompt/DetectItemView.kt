/*
 * A constraint-layout row that shows a bold title at the top start, a question-mark icon right
 * after it, and a state label pinned to the end. All three children are built in code and added in
 * the constructor. setDetectState maps a DetectState to the label's text, text color and start
 * icon, and shows the question mark only for INELIGIBLE. The icon and the label anchor to
 * R.id.tvTitle, so the title must keep that id for their constraints to resolve.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class DetectItemView : ConstraintLayout {
    val tvTitle = MaterialTextView(context).apply {
        // The other two children's constraints refer to this id; without it they would have no
        // anchor.
        id = R.id.tvTitle
        textSize = 14F
        setTextColor(context.colorInt(R.color.drarara_black_content))
        setTypeface(typeface, Typeface.BOLD)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            startToStart = parentId
        }
    }
    /**
     * Constraining both its top and bottom to the title centers the icon vertically on the title's
     * line, and the 4dp padding enlarges it on every side.
     */
    val tvQuestionMark = AppCompatImageView(context, null).apply {
        setImageResource(R.drawable.drarara_ic_record_detect_doubt)
        setPadding(4.dp)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            startToEnd = R.id.tvTitle
            topToTop = R.id.tvTitle
            bottomToBottom = R.id.tvTitle
        }
    }
    /**
     * This view has no id and no start constraint, so it sits at the parent's end, aligned
     * vertically with the title.
     */
    val tvState = MaterialTextView(context).apply {
        textSize = 14F
        compoundDrawablePadding = 2.dp
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = R.id.tvTitle
            bottomToBottom = R.id.tvTitle
            endToEnd = parentId
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // Views are added in the order title, icon, state. The constraints resolve against ids
        // among this layout's children, so the title must be added for the others to be placed.
        addView(tvTitle)
        addView(tvQuestionMark)
        addView(tvState)
    }

    /**
     * The text is set first, then each state picks a color and a start icon. For example, ELIGIBLE
     * gives green text with the eligible icon and hides the question mark. WAITING and DETECTING
     * share the detecting icon and differ only in text color.
     */
    fun setDetectState(state: DetectState) {
        tvState.text = state.title
        tvQuestionMark.visibility =
            if (state == DetectState.INELIGIBLE) {
                VISIBLE
            } else {
                GONE
            }
        when (state) {
            DetectState.WAITING -> {
                tvState.setTextColor(context.colorInt(R.color.drarara_dark_grey))
                // The relative variant puts the icon on the start side, which flips in
                // right-to-left layouts. Intrinsic bounds keep the drawable at its own size.
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.drawableInt(R.drawable.drarara_ic_record_detect_detecting),
                    null,
                    null,
                    null
                )
            }
            DetectState.DETECTING -> {
                tvState.setTextColor(context.colorFromAttr(R.attr.colorPrimary))
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.drawableInt(R.drawable.drarara_ic_record_detect_detecting),
                    null,
                    null,
                    null
                )
            }
            DetectState.INELIGIBLE -> {
                tvState.setTextColor(context.colorFromAttr(R.attr.colorPrimary))
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.drawableInt(R.drawable.drarara_ic_record_detect_ineligible),
                    null,
                    null,
                    null
                )
            }
            DetectState.ELIGIBLE -> {
                tvState.setTextColor(context.colorInt(R.color.drarara_green))
                tvState.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    context.drawableInt(R.drawable.drarara_ic_record_detect_eligible),
                    null,
                    null,
                    null
                )
            }
        }
    }
}
