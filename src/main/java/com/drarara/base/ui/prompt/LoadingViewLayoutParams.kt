/*
 * Layout callback that centres the loading view inside its CoordinatorLayout parent;
 * LoadingViewFactory passes it when building the params.
 */
package com.drarara.base.ui.prompt

import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout

internal object LoadingViewLayoutParams : (CoordinatorLayout.LayoutParams) -> Unit {
    override fun invoke(params: CoordinatorLayout.LayoutParams) {
        params.gravity = Gravity.CENTER
    }
}
