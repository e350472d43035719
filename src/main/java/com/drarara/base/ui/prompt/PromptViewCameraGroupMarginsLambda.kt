/*
 * Sets only the top margin, 12.dp, on a LinearLayout child, spacing the radio group below the
 * camera title.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

@Suppress("ClassName")
internal object PromptViewCameraGroupMarginsLambda :
    Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(receiver: LinearLayout.LayoutParams) {
        receiver.topMargin = 12.dp
    }
}
