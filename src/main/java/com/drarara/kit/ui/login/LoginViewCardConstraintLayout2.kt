package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent

/**
 * Card content layer, holding the icon, the product name and the title.
 */
internal class LoginViewCardConstraintLayout2(private val loginView: LoginView) : () -> ConstraintLayout {
    /**
     * Later children draw above earlier ones, and each child must not already have a parent, or
     * addView throws.
     */
    override operator fun invoke(): ConstraintLayout {
        return ConstraintLayout(loginView.context).apply {
            layoutParams = frameLayoutParams(matchParent, matchParent)
            addView(loginView.iconImage)
            addView(loginView.productName)
            addView(loginView.titleText)
        }
    }
}
