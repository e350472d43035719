package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId

class LoginViewMbLogin(private val loginView: LoginView) : () -> MaterialButton {
    override fun invoke(): MaterialButton = MaterialButton(loginView.context).apply {
        // Other views can constrain to this button through mbLogin.
        id = R.id.mbLogin
        // Starts disabled; this factory never enables it.
        isEnabled = false
        setText(R.string.app_fragment_login_button_log_in)
        setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
        // 24dp is half of the 56dp height, so both ends are fully rounded.
        cornerRadius = 24.dp
        textSize = 16f
        // matchConstraint stretches the width between the parent edges, less the 32dp and 24dp
        // side margins.
        layoutParams = constraintLayoutParams(
            matchConstraint, 56.dp, LoginViewMbLoginParams
        )
    }
}

private val LoginViewMbLoginParams: (ConstraintLayout.LayoutParams.() -> Unit) =
    {
        startToStart = parentId
        endToEnd = parentId
        topToBottom = R.id.cbPrivacy
        bottomToBottom = parentId
        setMargins(32.dp, 24.dp, 24.dp, 56.dp)
        verticalBias = 0f
    }
