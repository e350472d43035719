/*
 * Builds a page with a title bar stacked over an X5 bridge web view inside a coordinator layout,
 * with a horizontal progress bar on the title bar's bottom edge. The constructor adds the title
 * view and the web view; each is created lazily on first access, and building the title view also
 * builds and attaches the progress bar. The web view's scrolling behavior lets the coordinator
 * place it relative to the title bar.
 */
package com.drarara.base.ui.web

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.drarara.base.customview.FragmentTitleView
import com.weltevo.base.extension.appBarLayoutParams
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.styleFromAttr
import com.weltevo.base.extension.wrapContent
import com.weltevo.jsbridge.tencent.X5BridgeWebView
import androidx.core.widget.ContentLoadingProgressBar

class WebView : CoordinatorLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Reading titleView here is what first creates it and, through it, the progress bar.
        addView(titleView)
        addView(web)
    }

    val progressbar by lazy {
        val style = context.styleFromAttr(android.R.attr.progressBarStyleHorizontal)
        // The horizontal style comes from the themed context because the bar is built with a null
        // attribute set.
        ContentLoadingProgressBar(ContextThemeWrapper(context, style), null).apply {
            // ProgressBar.setMinHeight only exists from API 29; older versions pull the bar in with negative margins
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                minHeight = 0
                layoutParams = appBarLayoutParams(matchParent, wrapContent) {
                    gravity = Gravity.BOTTOM
                }
            } else {
                minimumHeight = 0
                layoutParams = appBarLayoutParams(matchParent, wrapContent) {
                    gravity = Gravity.BOTTOM
                    setMargins(0, (-6).dp, 0, (-6).dp)
                }
            }
        }
    }

    val titleView by lazy {
        FragmentTitleView(context).apply {
            fitsSystemWindows = true
            layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
            addView(progressbar)
        }
    }

    val web by lazy {
        X5BridgeWebView(context).apply {
            layoutParams = coordinatorLayoutParams(matchParent, matchParent) {
                // ScrollingViewBehavior lays the web view out beneath an AppBarLayout sibling and
                // scrolls it with that bar.
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }
    }
}
