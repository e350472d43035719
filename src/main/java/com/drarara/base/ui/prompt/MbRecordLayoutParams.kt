/*
 * Constrains a view to the parent's top, start and end edges and above the mbConfig view, with
 * 16dp margins at the bottom and both sides.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object MbRecordLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.topToTop = params.parentId
        params.startToStart = params.parentId
        params.endToEnd = params.parentId
        params.bottomToTop = R.id.mbConfig
        // The raw value 2 sets how the height behaves under match-constraint.
        params.matchConstraintDefaultHeight = 2
        val spacing = 16.dp
        params.bottomMargin = spacing
        params.leftMargin = spacing
        params.rightMargin = spacing
    }
}
