package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent

/**
 * View container layer, containing all view controls.
 */
internal class LoginViewConstraintLayout2(private val loginView: LoginView) : () -> ConstraintLayout {
    override operator fun invoke(): ConstraintLayout {
        return ConstraintLayout(loginView.context).apply {
            layoutParams = frameLayoutParams(matchParent, matchParent)
            // Children draw in the order they are added: the background first, then the card, then
            // the inputs and buttons on top.
            addView(loginView.backgroundImage)
            addView(loginView.backgroundCardView)
            addView(loginView.accountLayout)
            addView(loginView.passwordLayout)
            addView(loginView.cbPrivacy)
            addView(loginView.tvPrivacy)
            addView(loginView.mbLogin)
            // The edit texts go into their layouts only here, and a second call on the same views
            // throws because each already has a parent.
            loginView.accountLayout.addView(loginView.etAccount)
            loginView.passwordLayout.addView(loginView.etPassword)
        }
    }
}
