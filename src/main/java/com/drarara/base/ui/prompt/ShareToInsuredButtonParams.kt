/*
 * Puts the view between mbPositive and mbNegative, matching mbPositive's top and bottom so they
 * align in one row, with an 8 dp right margin.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp

internal object ShareToInsuredButtonParams : Function1<ConstraintLayout.LayoutParams, Unit> {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.startToEnd = R.id.mbPositive
        params.endToStart = R.id.mbNegative
        params.topToTop = R.id.mbPositive
        params.bottomToBottom = R.id.mbPositive
        params.rightMargin = 8.dp
    }
}
