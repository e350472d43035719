package com.drarara.kit.ui.login

import android.widget.FrameLayout
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.matchParent

class LoginViewProgressContainer(private val loginView: LoginView) : () -> FrameLayout {
    override fun invoke(): FrameLayout = FrameLayout(loginView.context).apply {
        // Consumes touches so the views underneath get none while this overlay is shown.
        isClickable = true
        // Raises the overlay 2dp so it draws above its siblings.
        translationZ = 2.dpFloat
        layoutParams = coordinatorLayoutParams(
            matchParent, matchParent
        )
        // pbLoading must not have a parent yet, or addView throws.
        addView(loginView.pbLoading)
    }
}
