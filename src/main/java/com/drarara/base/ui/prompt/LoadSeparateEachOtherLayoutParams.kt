/*
 * Starts the view after mbNeutral rather than mbPositive, but still matches its top and bottom to
 * mbPositive; its end is tied to params.parentId, with a 12 dp right margin.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object LoadSeparateEachOtherLayoutParams : Function1<ConstraintLayout.LayoutParams, Unit> {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.startToEnd = R.id.mbNeutral
        params.topToTop = R.id.mbPositive
        params.bottomToBottom = R.id.mbPositive
        params.endToEnd = params.parentId
        params.rightMargin = 12.dp
    }
}
