/*
 * Builds a screen with a title bar that holds a tab strip, placed above a swipeable pager. All
 * three views are lazy properties, and the constructor attaches the title view and then the pager.
 * Reading titleView first creates tabLayout and nests it inside the title view, so the tab strip
 * exists once construction ends. The pager carries a scrolling-view behavior, so the coordinator
 * lays it out relative to the title bar.
 */
package com.drarara.base.ui.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.drarara.base.R
import com.drarara.base.customview.FragmentTitleView
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class TabView : CoordinatorLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(titleView)
        addView(viewPager)
    }

    val tabLayout by lazy {
        TabLayout(context).also {
            it.isTabIndicatorFullWidth = false
            // Unselected tab labels use the grey content color, and the selected label uses the
            // theme's colorPrimary.
            it.setTabTextColors(it.context.colorInt(R.color.drarara_grey_content),it.context.colorFromAttr(R.attr.colorPrimary))
            // Sized to fill the title view's width and wrap its own height.
            it.layoutParams = it.linearLayoutParams(
                width = it.matchParent,
                height = it.wrapContent,
            )
        }
    }

    val titleView by lazy {
        FragmentTitleView(context).also {
            it.fitsSystemWindows = true
            it.layoutParams = it.coordinatorLayoutParams(
                width = it.matchParent,
                height = it.wrapContent,
            )
            // Nesting happens here, so creating the title view also creates the tab strip.
            it.addView(tabLayout)
        }
    }

    val viewPager by lazy {
        ViewPager2(context).also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            // Pager scrolls beneath the title bar
            it.layoutParams = it.coordinatorLayoutParams(
                width = it.matchParent,
                height = it.matchParent,
            ){ behavior = AppBarLayout.ScrollingViewBehavior() }
        }
    }

}
