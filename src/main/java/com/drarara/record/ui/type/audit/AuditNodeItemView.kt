/*
 * Builds a list-row view entirely in code. It shows a centred line of text at the top and a thin
 * divider beneath it. Below the divider sit two small status labels, each with a leading icon, on
 * the left, and a fixed-size outlined button on the right. Each child is a lazily created property
 * that the constructor forces into existence by adding it. Siblings are placed through
 * ConstraintLayout constraints that point at each other's resource ids.
 */
package com.drarara.record.ui.type.audit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class AuditNodeItemView : ConstraintLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The one- and two-argument constructors delegate here, so the children are added exactly
     * once. Kotlin sets up the lazy delegates before this body runs, so touching each property
     * here creates it and attaches it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setBackgroundColor(Color.parseColor("#F5F5F5"))
        addView(content)
        addView(divider)
        addView(faceState)
        addView(recognizeState)
        addView(rerecord)
    }

    /**
     * Public so callers can set the text. With wrap width and both horizontal sides pinned to the
     * parent, it sits centred, 8dp below the top.
     */
    val content by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvContent
            textSize = 12f
            setTextColor(context.colorInt(R.color.drarara_black_title))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
                topMargin = 8.dp
                leftMargin = 10.dp
                rightMargin = 10.dp
            }
        }
    }
    /**
     * Width matchConstraint stretches it between the parent's edges, less 6dp on each side. It
     * hangs 8dp under tvContent, so everything below it moves down as the text grows taller.
     */
    private val divider by lazy {
        View(context).apply {
            id = R.id.divider
            setBackgroundColor(Color.parseColor("#FFDDDDDD"))
            layoutParams = constraintLayoutParams(matchConstraint, 1.dp) {
                leftMargin = 6.dp
                rightMargin = 6.dp
                topMargin = 8.dp
                topToBottom = R.id.tvContent
                startToStart = parentId
                endToEnd = parentId
            }
        }
    }
    /**
     * Pinned between the divider and the parent bottom with 8dp margins each way, so this label
     * helps set where the view's bottom edge falls.
     */
    val faceState by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvFaceState
            textSize = 11f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            compoundDrawablePadding = 4.dp
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.drawableInt(R.drawable.drarara_ic_fragment_record_audit_checked),
                null,
                null,
                null
            )
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 16.dp
                topToBottom = R.id.divider
                startToStart = parentId
                bottomToBottom = parentId
            }
        }
    }
    /**
     * Placed after tvFaceState with a 16dp gap, so it shifts right as the face label's text gets
     * longer.
     */
    val recognizeState by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvRecognizeState
            textSize = 11f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            compoundDrawablePadding = 4.dp
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                context.drawableInt(R.drawable.drarara_ic_fragment_record_audit_checked),
                null,
                null,
                null
            )
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 16.dp
                topToBottom = R.id.divider
                bottomToBottom = parentId
                startToEnd = R.id.tvFaceState
            }
        }
    }
    /**
     * Fixed at 64 by 38 dp and anchored to the parent end with a 10dp margin. Its top and bottom
     * are both constrained, so it is centred vertically in the area under the divider. No click
     * listener is set here, which leaves that to callers.
     */
    val rerecord by lazy {
        MaterialButton(this.context, null).apply {
            id = R.id.mbRerecord
            textSize = 13f
            // Outline and text take the theme's colorPrimary while the fill takes colorOnPrimary,
            // giving an outlined button against the grey row.
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            strokeWidth = 1.dp
            cornerRadius = 16.dp
            includeFontPadding = false
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setBackgroundColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setText(R.string.drarara_fragment_record_audit_rerecord)
            layoutParams = constraintLayoutParams(64.dp, 38.dp) {
                rightMargin = 10.dp
                topToBottom = R.id.divider
                endToEnd = parentId
                bottomToBottom = parentId
            }
        }
    }
}
