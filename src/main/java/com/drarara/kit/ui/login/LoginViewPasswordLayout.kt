package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.wrapContent

class LoginViewPasswordLayout(private val loginView: LoginView) : () -> TextInputLayout {
    override fun invoke(): TextInputLayout = TextInputLayout(loginView.context).apply {
        id = R.id.tilPassword
        // A filled box with a transparent fill draws no background behind the field.
        boxBackgroundMode = TextInputLayout.BOX_BACKGROUND_FILLED
        boxBackgroundColor = context.colorInt(android.R.color.transparent)
        isHintAnimationEnabled = true
        // The hint is turned off, so the hint animation flag has no visible effect.
        isHintEnabled = false
        setStartIconDrawable(R.drawable.app_ic_fragment_login_passwrod)
        layoutParams = constraintLayoutParams(
            matchConstraint, wrapContent, LoginViewPasswordLayoutParams
        )
    }
}

/**
 * Start and end both match tilAccount, so this field is exactly as wide as the account field and
 * sits 24dp below it.
 */
private val LoginViewPasswordLayoutParams: (ConstraintLayout.LayoutParams.() -> Unit) =
    {
        startToStart = R.id.tilAccount
        endToEnd = R.id.tilAccount
        topToBottom = R.id.tilAccount
        topMargin = 24.dp
    }
