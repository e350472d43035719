/*
 * Puts 24.dp of margin above and below a LinearLayout child, leaving its left and right margins
 * untouched.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

@Suppress("ClassName")
internal object PromptViewDivider1MarginsLambda : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(receiver: LinearLayout.LayoutParams) {
        receiver.topMargin = 24.dp
        receiver.bottomMargin = 24.dp
    }
}
