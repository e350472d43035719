package com.drarara.kit.ui.dialog

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Body of the logout dialog: title, the reason text, the "delete user data" choice and the two
 * buttons side by side at the bottom.
 */
class LogoutView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Logout View Title
     * Each call builds a new view with the same id, so add only one result to a layout.
     */
    val title: MaterialTextView by lazy {
        MaterialTextView(context).apply {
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
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 20.dp
                leftMargin = 24.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * The reason for the logout; LogoutDialog sets its text.
     */
    val content: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvContent
            textSize = 14F
            setTextColor(context.colorInt(R.color.base_grey_content))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.remotePreview
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 16.dp
                leftMargin = 24.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * Checked: the logout also deletes the user's local transactions, files and tips.
     */
    val deleteUserInfo: MaterialCheckBox by lazy {
        MaterialCheckBox(context, null).apply {
            id = R.id.cbDeleteUserInfo
            setText(R.string.app_fragment_logout_delete_user_info)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToBottom = R.id.tvContent
                leftToLeft = parentId
                topMargin = 16.dp
                leftMargin = 20.dp
            }
        }
    }

    /**
     * Logout Positive Button
     */
    val positiveButton: MaterialButton by lazy {
        MaterialButton(context, null).apply {
            id=R.id.mbPositive
            textSize=14F
            cornerRadius=4.dp
            elevation=0F
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setText(R.string.app_fragment_logout_button_logout)
            // Width is the space between the parent's left edge and mbNegative, less margins, and
            // it shrinks as mbNegative grows.
            layoutParams=constraintLayoutParams(matchConstraint,wrapContent){
                leftToLeft=parentId
                rightToLeft=R.id.mbNegative
                // Hangs below cbDeleteUserInfo, and is pinned to the parent bottom so the dialog's
                // height ends 16dp under the button.
                topToBottom=R.id.cbDeleteUserInfo
                bottomToBottom=parentId

                topMargin=24.dp
                leftMargin=24.dp
                rightMargin=24.dp
                bottomMargin=16.dp
                // Takes effect only if this button and mbNegative form a horizontal chain.
                horizontalWeight=1F
                // Spread: the chain weights share the width (percent would take the whole width).
                matchConstraintDefaultWidth=ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            }
        }
    }

    /**
     * Closes the dialog without logging out; chained with mbPositive, each takes half the width.
     */
    val negativeButton: MaterialButton by lazy {
        MaterialButton(context, null).apply {
            id = R.id.mbNegative
            textSize = 14F
            cornerRadius = 4.dp
            elevation = 0F
            setText(android.R.string.cancel)
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToRight = R.id.mbPositive
                rightToRight = parentId
                topToTop = R.id.mbPositive
                rightMargin = 24.dp
                horizontalWeight = 1F
            }
        }
    }

    init {
        addView(title)
        addView(content)
        addView(deleteUserInfo)
        addView(positiveButton)
        addView(negativeButton)
    }
}
