package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Has no id, so no other view can anchor a constraint to it.
 */
class LoginViewMbHostSet(private val loginView: LoginView) : () -> MaterialButton {
    override fun invoke(): MaterialButton = MaterialButton(loginView.context).apply {
        text = "设置环境"
        setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
        layoutParams = constraintLayoutParams(
            wrapContent, wrapContent, LoginViewMbHostSetParams
        )
    }
}

private val LoginViewMbHostSetParams: (ConstraintLayout.LayoutParams.() -> Unit) =
    {
        startToStart = parentId
        endToEnd = parentId
        topToBottom = R.id.cbPrivacy
        bottomToBottom = parentId
        setMargins(32.dp, 24.dp, 24.dp, 56.dp)
        verticalBias = 0f
    }
