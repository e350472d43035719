/*
 * Stacks a horizontal ViewPager2 above a bottom navigation bar in a vertical LinearLayout. Both
 * children are built lazily and added in init, the pager first so it sits on top. Swiping is
 * turned off, so pages change only from code.
 */
package com.drarara.kit.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.drarara.kit.R
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.extension.linearLayoutParams

class MainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val viewPager by lazy {
        ViewPager2(context).apply {
            // Fixed ids give each child a stable identity within the layout.
            id = R.id.viewPager
            overScrollMode = View.OVER_SCROLL_NEVER
            // Swipe gestures are ignored, so only calls that set the current item move between
            // pages.
            isUserInputEnabled = false
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // A height of 0 with weight 1 makes the pager take all the height left after the bar
            // measures its wrap-content height.
            layoutParams = linearLayoutParams(matchParent, 0) {
                weight = 1F
            }
        }
    }

    val bottomNavigationView by lazy {
        BottomNavigationView(context).apply {
            id = R.id.bottomNavigationView
            itemIconSize = 20.dp
            inflateMenu(R.menu.app_menu_fragment_home_bottom_navigation)
            labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
            layoutParams = linearLayoutParams(matchParent, wrapContent)
        }
    }

    init {
        orientation = VERTICAL
        addView(viewPager)
        addView(bottomNavigationView)

        // The layout pads itself by the system window insets.
        fitsSystemWindows = true
    }
}
