/*
 * A CoordinatorLayout built in code that stacks a FragmentTitleView above a FragmentContainerView.
 * The container's ScrollingViewBehavior places it below the app bar and lets them scroll together.
 * Both children are lazy and are created when init adds them. TransactionListFragment then sets
 * the title and fills the container by its id.
 */
package com.drarara.kit.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.appbar.AppBarLayout
import com.drarara.base.customview.FragmentTitleView
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class TransactionListView @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    /**
     * The id must equal R.id.fragmentContainerView, because the fragment finds and fills the
     * container by that id.
     */
    private val fragmentContainerView by lazy {
        FragmentContainerView(context).apply {
            id = R.id.fragmentContainerView
            layoutParams = coordinatorLayoutParams(matchParent, matchParent) {
                behavior = AppBarLayout.ScrollingViewBehavior()
            }
        }
    }
    /**
     * Public so the hosting fragment can set the centre title. The toolbar's navigation icon is
     * removed.
     */
    val titleView by lazy {
        FragmentTitleView(context).apply {
            toolbar.navigationIcon = null
            layoutParams = coordinatorLayoutParams(matchParent, wrapContent)
            fitsSystemWindows = true
        }
    }

    init {
        layoutParams = frameLayoutParams(matchParent, matchParent)
        setBackgroundColor(context.colorInt(R.color.drarara_grey_background))
        fitsSystemWindows = true

        // Added title first, then container; this first access also creates both lazy children.
        addView(titleView)
        addView(fragmentContainerView)
    }
}
