/*
 * Draws a single score line: an image followed by bold 16sp text, centred in a padded,
 * light-background strip that fills the width of this frame. scoreView and textView are public so
 * callers can change the image or set the text. All three child views are built lazily, but init
 * adds the container straight away. That forces the container's initializer to run, which in turn
 * creates the image and the text view.
 */
package com.drarara.record.ui.type.audit

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class AuditScoreItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts out showing the audit score background drawable; callers may replace the image.
     */
    val scoreView by lazy {
        AppCompatImageView(this@AuditScoreItemView.context, null).apply {
            setImageResource(R.drawable.drarara_bg_fragment_record_audit_score)
            layoutParams = linearLayoutParams(wrapContent, wrapContent)
        }
    }

    val textView by lazy {
        MaterialTextView(this@AuditScoreItemView.context).apply {
            textSize = 16f
            setTextColor(this.context.colorInt(R.color.drarara_black_title))
            // Passing the current typeface keeps its font family and only makes it bold.
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                // The left margin keeps the text 16dp clear of the image.
                leftMargin = 16.dp
            }
        }
    }

    /**
     * Reading this property adds scoreView and then textView, so the image always comes before the
     * text in the row.
     */
    private val llContainer by lazy {
        LinearLayout(this@AuditScoreItemView.context).apply {
            gravity = Gravity.CENTER
            layoutParams = frameLayoutParams(matchParent, wrapContent)
            setPadding(16.dp, 5.dp, 16.dp, 5.dp)
            setBackgroundColor(Color.parseColor("#FAFAFA"))
            addView(scoreView)
            addView(textView)
        }
    }

    init {
        // The zero bottom padding means no gap is added below the strip, only at the sides and
        // top.
        setPadding(12.dp, 6.dp, 12.dp, 0)
        addView(llContainer)
    }
}
