package com.drarara.kit.ui.login

import android.graphics.Typeface
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

class LoginViewTitleText(private val loginView: LoginView) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView = MaterialTextView(loginView.context).apply {
        // The title uses the remotePreview id.
        id = R.id.remotePreview
        textSize = 20f
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(context.colorFromAttr(R.attr.colorOnBackground))
        setText(R.string.app_fragment_user_login_title)
        layoutParams = constraintLayoutParams(
            wrapContent, wrapContent
        ).apply {
            startToStart = parentId
            endToEnd = parentId
            topToBottom = R.id.ivProductIcon
            bottomToBottom = parentId
        }
    }
}
