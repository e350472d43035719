package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.dp

internal object LoginViewMbHostSet211 : (ConstraintLayout.LayoutParams) -> Unit {
    override operator fun invoke(layoutParams: ConstraintLayout.LayoutParams) {
        val params = layoutParams
        params.apply {
            // Both constraints point at mbLogin, so moving that button also moves this view.
            Wwwwwwwwwwwwwwwwwwwwwwwwwww = com.drarara.kit.R.id.mbLogin
            Wwwwwwwwwwwwwwwwwwwwwwwww = com.drarara.kit.R.id.mbLogin
            topMargin = 24.dp
        }
    }
}
