/*
 * Sets 24.dp top and bottom margins on a LinearLayout child, the same values
 * PromptViewDivider1MarginsLambda applies.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

@Suppress("ClassName")
internal object PromptViewDivider2MarginsLambda : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(receiver: LinearLayout.LayoutParams) {
        receiver.topMargin = 24.dp
        receiver.bottomMargin = 24.dp
    }
}
