package com.drarara.kit.ui.dialog

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.getMatchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.getWrapContent

/**
 * Logout View Title
 */
internal class LogoutViewTitle(private val logoutView: LogoutView) : () -> MaterialTextView {
    /**
     * Each call builds a new view with the same id, so add only one result to a layout.
     */
    override fun invoke(): MaterialTextView = MaterialTextView(logoutView.context).apply {
        id = R.id.remotePreview
        textSize = 16F
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        // Passes the current typeface so its family is kept and only bold is added.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(context.colorInt(R.color.drarara_black_title))
        setText(R.string.app_fragment_logout_title)
        // Spans the parent width minus the 24dp side margins, so the centered text stays centered
        // in the dialog and one long line is cut with an ellipsis.
        layoutParams = constraintLayoutParams(getMatchConstraint(),getWrapContent()) {
            topToTop = parentId
            leftToLeft = parentId
            rightToRight = parentId
            topMargin = 20.dp
            leftMargin = 24.dp
            rightMargin = 24.dp
        }
    }
}
