package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp

/**
 * Places the password field below the account field, aligned with its sides.
 */
internal object WiFiConfigViewPasswordLayout : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.apply {
            // The account field must carry R.id.tilAccount and sit in the same ConstraintLayout,
            // or these constraints resolve to nothing.
            startToStart = R.id.tilAccount
            endToEnd = R.id.tilAccount
            topToBottom = R.id.tilAccount
            topMargin = 24.dp
        }
    }
}
