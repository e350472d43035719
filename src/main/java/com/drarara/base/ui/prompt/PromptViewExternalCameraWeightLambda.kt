/*
 * Sets layout weight 1 on a LinearLayout child, so it shares the parent's spare space with its
 * weighted siblings.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout

@Suppress("ClassName")
internal object PromptViewExternalCameraWeightLambda : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(receiver: LinearLayout.LayoutParams) {
        receiver.weight = 1f
    }
}
