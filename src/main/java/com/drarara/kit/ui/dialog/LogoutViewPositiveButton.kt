package com.drarara.kit.ui.dialog

import com.google.android.material.button.MaterialButton
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.getMatchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.getWrapContent

/**
 * Logout Positive Button
 */
internal class LogoutViewPositiveButton(private val logoutView: LogoutView) :
    () -> MaterialButton {
    override fun invoke(): MaterialButton =
        MaterialButton(logoutView.context, null).apply {
            id=R.id.mbPositive
            textSize=14F
            cornerRadius=4.dp
            elevation=0F
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            setText(R.string.app_fragment_logout_button_logout)
            // Width is the space between the parent's left edge and mbNegative, less margins, and
            // it shrinks as mbNegative grows.
            layoutParams=constraintLayoutParams(getMatchConstraint(),getWrapContent()){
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
                matchConstraintDefaultWidth=2
            }
        }
}
