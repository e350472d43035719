/*
 * A vertical LinearLayout that stacks a bold heading in the primary color, a body text and a
 * horizontally centered button, all filled from string resources. Only the button is public, so
 * callers attach their click handling to mbDetect. The two texts are private, and their content is
 * fixed by the resources.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PrepareDetectView : LinearLayout {
    private val tvTitleRecordDetection = MaterialTextView(context).apply {
        textSize = 16F
        setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        setTypeface(typeface, Typeface.BOLD)
        // A matchParent width lets the heading span the whole layout.
        layoutParams = linearLayoutParams(matchParent, wrapContent)
        setText(R.string.drarara_fragment_prompt_record_detection_title)
    }
    private val tvRecordDetection = MaterialTextView(context).apply {
        textSize = 14F
        setTextColor(context.colorInt(R.color.drarara_black_content))
        layoutParams = linearLayoutParams(matchParent, wrapContent) {
            topMargin = 16.dp
        }
        setText(R.string.drarara_fragment_prompt_record_detection_content)
    }
    /**
     * This field is public so the host can set a click listener. The text, a 16dp icon and a 24dp
     * corner radius are all set here rather than taken from a style.
     */
    val mbDetect =
        MaterialButton(
            context,
            null
        ).apply {
            setText(R.string.drarara_fragment_prompt_record_detect)
            setIconResource(R.drawable.drarara_ic_record_detect)
            iconSize = 16.dp
            textSize = 16F
            cornerRadius = 24.dp
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                // In a vertical LinearLayout, this child gravity centers the wrap-content button
                // horizontally.
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = 16.dp
            }
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(
        context,
        attributeSet,
        0
    )

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        orientation = VERTICAL
        // The view assigns its own layout params here. A parent that calls addView with explicit
        // params would replace them.
        layoutParams = linearLayoutParams(matchParent, wrapContent)
        addView(tvTitleRecordDetection)
        addView(tvRecordDetection)
        // The order of these calls fixes the top-to-bottom order: heading, body text, then the
        // button.
        addView(mbDetect)
    }
}
