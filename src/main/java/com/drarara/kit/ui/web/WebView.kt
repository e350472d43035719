/*
 * Lays out the web screen as a CoordinatorLayout with a title view on top and an X5 bridge web
 * view filling the rest. A progress bar sits inside the title view, and the web view's scrolling
 * behavior places it below an AppBarLayout sibling and scrolls with it.
 */
package com.drarara.kit.ui.web

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.drarara.base.customview.FragmentTitleView
import com.weltevo.base.extension.appBarLayoutParams
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent
import com.weltevo.jsbridge.tencent.X5BridgeWebView

class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CoordinatorLayout(context, attrs, defStyleAttr) {
    val indicator: LinearProgressIndicator by lazy {
        LinearProgressIndicator(context, null).apply {
            // Bottom gravity places the bar along the lower edge of the title view that holds it.
            layoutParams = appBarLayoutParams(matchParent,wrapContent){
                gravity = Gravity.BOTTOM
            }
        }
    }
    val titleView: FragmentTitleView by lazy {
        FragmentTitleView(context).apply {
            fitsSystemWindows = true
            layoutParams = coordinatorLayoutParams(matchParent,wrapContent)
            // Creating titleView also creates indicator, because this is where the lazy indicator
            // is first read.
            addView(indicator)
        }
    }
    val web: X5BridgeWebView by lazy {
        X5BridgeWebView(context).apply {
            layoutParams = coordinatorLayoutParams(
                matchParent,
                matchParent
            ) {
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }
    }

    /**
     * Both lazy views are built here during construction; titleView is added before web, so it
     * comes first in child order.
     */
    init {
        addView(titleView)
        addView(web)
    }
}
