/*
 * Gives a LinearLayout child 12.dp of margin on its top, left and right sides, and leaves the
 * bottom margin as it was.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

@Suppress("ClassName")
internal object PromptViewCameraCardMarginsLambda :
    Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(receiver: LinearLayout.LayoutParams) {
        receiver.topMargin = 12.dp
        receiver.leftMargin = 12.dp
        receiver.rightMargin = 12.dp
    }
}
