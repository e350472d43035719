/*
 * Sets gravity to Gravity.BOTTOM on CoordinatorLayout layout params, so a child given these params
 * sits at its parent's bottom edge.
 */
package com.drarara.base.ui.prompt

import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout

@Suppress("ClassName")
internal object PromptViewBottomContainerLambda :
    Function1<CoordinatorLayout.LayoutParams, Unit> {
    override fun invoke(receiver: CoordinatorLayout.LayoutParams) {
        receiver.gravity = Gravity.BOTTOM
    }
}
