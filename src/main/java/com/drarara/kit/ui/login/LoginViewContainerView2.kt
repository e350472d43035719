package com.drarara.kit.ui.login

import android.view.View
import android.widget.ScrollView
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.matchParent

/**
 * View container layer, containing all view controls.
 */
internal class LoginViewContainerView2(private val loginView: LoginView) : () -> ScrollView {
    override operator fun invoke(): ScrollView {
        return ScrollView(loginView.context).apply {
            // Turns off the overscroll edge effect when the content is scrolled past its ends.
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutParams = coordinatorLayoutParams(matchParent, matchParent)
            // A ScrollView takes exactly one direct child, so all content is wrapped in this one
            // layout.
            addView(loginView.constraintLayout)
        }
    }
}
