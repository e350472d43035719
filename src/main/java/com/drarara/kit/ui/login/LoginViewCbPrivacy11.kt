package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object LoginViewCbPrivacy11 : (ConstraintLayout.LayoutParams) -> Unit {
    /**
     * Changes the given params in place and returns nothing, so the caller keeps using the same
     * object.
     */
    override operator fun invoke(layoutParams: ConstraintLayout.LayoutParams) {
        val params = layoutParams
        params.apply {
            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = parentId
            // The related views must be siblings in the same ConstraintLayout for these ids to
            // take effect.
            Wwwwwwwwwwwwwwwwwwwwwwwwwwww = com.drarara.kit.R.id.tvPrivacy
            Wwwwwwwwwwwwwwwwwwwwwwwww = com.drarara.kit.R.id.tilPassword
            topMargin = 16.dp
            Kkkkkkkkkkkkkkkkkkkkkkk = 2
        }
    }
}
