/*
 * ConstraintLayout callback placing a view below the mbRecord view, sharing its start and end
 * edges and reaching the parent's bottom, with a 16dp right margin.
 */
package com.drarara.base.ui.prompt

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

internal object MbWifiConfigLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.bottomToBottom = params.parentId
        params.startToStart = R.id.mbRecord
        params.endToEnd = R.id.mbRecord
        params.topToBottom = R.id.mbRecord
        params.rightMargin = 16.dp
    }
}
