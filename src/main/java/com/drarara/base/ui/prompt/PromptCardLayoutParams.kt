/*
 * Sets 12dp top and side margins on the prompt card and a larger 72dp bottom margin below it.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

internal object PromptCardLayoutParams : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        val spacing = 12.dp
        params.topMargin = spacing
        params.leftMargin = spacing
        params.rightMargin = spacing
        params.bottomMargin = 72.dp
    }
}
