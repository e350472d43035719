package com.drarara.kit.ui.login

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.kit.R
import com.weltevo.base.extension.parentId

/**
 * Applied to a view's layout params to anchor it between the parent's start and cbPrivacy.
 */
internal object LoginViewPrivacyConstraints : (ConstraintLayout.LayoutParams) -> Unit {

    override fun invoke(constraintLayoutParams: ConstraintLayout.LayoutParams) = with(constraintLayoutParams) {
        topToBottom = R.id.cbPrivacy
        startToStart = parentId
        endToEnd = R.id.cbPrivacy
        bottomToBottom = R.id.cbPrivacy
    }
}
