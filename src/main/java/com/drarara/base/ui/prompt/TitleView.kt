/*
 * Builds a new MaterialTextView for the RTCShareView title each time it is invoked: bold, 16sp,
 * centered, single-line text in a fixed title color. TitleLayoutParams fills in its
 * ConstraintLayout params.
 */
package com.drarara.base.ui.prompt

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.wrapContent

/**
 * Creates the bold, single-line title of [RTCShareView].
 */
internal class TitleView(private val owner: RTCShareView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(owner.context).apply {
            id = R.id.tvTitle
            textSize = 16F
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Passing the current typeface keeps its family and only adds the bold style.
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_title))
            setText(R.string.drarara_dialog_video_call_number_title)

            // A match-constraint width spans the parent minus the margins. Long text is then cut
            // off with an end ellipsis instead of widening the view.
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent,
                TitleLayoutParams,
            )
        }
    }
}
