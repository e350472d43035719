/*
 * Applies the same constraints as LoadPolicyholderWithInsuredLayoutParams: the view starts after
 * mbPositive, shares its top and bottom, and ends at params.parentId with a 12 dp right margin.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object LoadWithInsuredLayoutParams : Function1<ConstraintLayout.LayoutParams, Unit> {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.startToEnd = R.id.mbPositive
        params.topToTop = R.id.mbPositive
        params.bottomToBottom = R.id.mbPositive
        params.endToEnd = params.parentId
        params.rightMargin = 12.dp
    }
}
