package com.drarara.kit.ui.login

import Illlllllllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2
import Wwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwww_2
import Wwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2
import android.view.Gravity
import android.widget.FrameLayout
import com.drarara.kit.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams

class LoginViewPbLoading(private val loginView: LoginView) : () -> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 {
    /**
     * The progress bar is built with a context wrapper that applies the AppCompat progress bar
     * style.
     */
    override fun invoke(): Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2 = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_2(
            loginView.context,
            R.style.Widget_AppCompat_ProgressBar
        )
    ).apply {
        // The posted task runs on the view's message queue, after this setup finishes.
        post(Wwwwwwwwwwwwwwwwwwwwwwwwwwww_2(6, this))
        // Fixed 100dp by 100dp size, centred in its FrameLayout parent.
        layoutParams = frameLayoutParams(100.dp, 100.dp, LoginViewPbLoadingParams)
    }
}

private val LoginViewPbLoadingParams: (FrameLayout.LayoutParams.() -> Unit) =
    {
        gravity = Gravity.CENTER
    }
