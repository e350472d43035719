/*
 * Builds a fixed checklist panel: a bold title at the top start, a "detect again" label with a
 * trailing icon at the top end, and six DetectItemView rows stacked below them. Every position is
 * set through ConstraintLayout params that refer to sibling ids, so each child gets its id before
 * its params are read at layout time. The rows and the label are public so the owner can change
 * each row's state or react to the label, while the title stays private.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class DetectListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Its id R.id.tvTitle is the anchor for the label's row height and for the start edge of every
     * row, so changing this id means updating each reference below.
     */
    private val tvTitleRecordDetection = MaterialTextView(context).apply {
        id = R.id.tvTitle
        textSize = 16f
        setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        setTypeface(typeface, Typeface.BOLD)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            startToStart = parentId
        }
        setText(R.string.drarara_fragment_prompt_record_detection_title)
    }

    /**
     * Its end edge sets the right bound of every row, and its top and bottom follow the title.
     */
    val tvDetect = MaterialTextView(context).apply {
        id = R.id.tvDetect
        textSize = 14f
        setTextColor(context.colorInt(R.color.drarara_black_content))
        setText(R.string.drarara_fragment_prompt_record_detect_again)
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            context.drawableInt(R.drawable.drarara_ic_record_detect_right),
            null
        )
        // Zero padding keeps the trailing icon flush against the text.
        compoundDrawablePadding = 0
        gravity = Gravity.CENTER_VERTICAL
        // Vertically aligned with the title row
        layoutParams = constraintLayoutParams(wrapContent, matchConstraint) {
            topToTop = R.id.tvTitle
            bottomToBottom = R.id.tvTitle
            endToEnd = parentId
        }
    }

    /**
     * With width matchConstraint, a row spans from the title's start to the label's end, so its
     * width follows both. The first row sits 16dp below the title.
     */
    val detectNetwork = DetectItemView(context).apply {
        id = R.id.detectNetwork
        tvTitle.setText(R.string.drarara_fragment_prompt_record_detect_network)
        // Every row starts in WAITING until the owner sets another state.
        setDetectState(DetectState.WAITING)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            topToBottom = R.id.tvTitle
            startToStart = R.id.tvTitle
            endToEnd = R.id.tvDetect
            topMargin = 16.dp
        }
    }

    val detectCamera = DetectItemView(context).apply {
        id = R.id.detectCamera
        tvTitle.setText(R.string.drarara_fragment_prompt_record_detect_camera)
        setDetectState(DetectState.WAITING)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            // Each row hangs 16dp below the row before it by id, so moving or removing a row means
            // fixing the topToBottom of the row that follows it.
            topToBottom = R.id.detectNetwork
            startToStart = R.id.tvTitle
            endToEnd = R.id.tvDetect
            topMargin = 16.dp
        }
    }

    val detectMicrophone = DetectItemView(context).apply {
        id = R.id.detectMicrophone
        tvTitle.setText(R.string.drarara_fragment_prompt_record_detect_microphone)
        setDetectState(DetectState.WAITING)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            topToBottom = R.id.detectCamera
            startToStart = R.id.tvTitle
            endToEnd = R.id.tvDetect
            topMargin = 16.dp
        }
    }

    val detectTTS = DetectItemView(context).apply {
        id = R.id.detectTTS
        tvTitle.setText(R.string.drarara_fragment_prompt_record_detect_tts)
        setDetectState(DetectState.WAITING)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            topToBottom = R.id.detectMicrophone
            startToStart = R.id.tvTitle
            endToEnd = R.id.tvDetect
            topMargin = 16.dp
        }
    }

    val detectASR = DetectItemView(context).apply {
        id = R.id.detectASR
        tvTitle.setText(R.string.drarara_fragment_prompt_record_detect_asr)
        setDetectState(DetectState.WAITING)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            topToBottom = R.id.detectTTS
            startToStart = R.id.tvTitle
            endToEnd = R.id.tvDetect
            topMargin = 16.dp
        }
    }

    val detectLight = DetectItemView(context).apply {
        id = R.id.detectLight
        tvTitle.setText(R.string.drarara_fragment_prompt_record_detect_light)
        setDetectState(DetectState.WAITING)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            topToBottom = R.id.detectASR
            startToStart = R.id.tvTitle
            endToEnd = R.id.tvDetect
            topMargin = 16.dp
        }
    }

    /**
     * The constraints resolve by id among siblings, so all eight views must be children here. The
     * order of these calls does not decide position.
     */
    init {
        addView(tvTitleRecordDetection)
        addView(tvDetect)
        addView(detectNetwork)
        addView(detectCamera)
        addView(detectMicrophone)
        addView(detectTTS)
        addView(detectASR)
        addView(detectLight)
    }
}
