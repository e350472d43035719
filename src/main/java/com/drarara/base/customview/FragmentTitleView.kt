/*
 * Builds an app bar for fragment screens that holds one toolbar with a back-style navigation icon
 * and an empty title. init attaches that lazy toolbar, so it exists right after construction, and
 * the setCenterTitle overloads center its title before setting it.
 */
package com.drarara.base.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.drarara.base.R
import com.weltevo.base.extension.appBarLayoutParams
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.dimensionFromAttr
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class FragmentTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr) {

    val toolbar: MaterialToolbar by lazy {
        MaterialToolbar(this@FragmentTitleView.context, null).apply {
            id = R.id.toolbar
            title = ""
            setNavigationIcon(R.drawable.drarara_ic_navigate_before)
            layoutParams = appBarLayoutParams(
                width = matchParent,
                height = this.context.dimensionFromAttr(R.attr.actionBarSize)
            ) {
                // Zero scroll flags keep the toolbar pinned rather than scrolling away with
                // content.
                scrollFlags = 0
            }
        }
    }

    init {
        // Width fills the parent, and height wraps to the toolbar's action bar height.
        layoutParams = coordinatorLayoutParams(
            width = matchParent, height = wrapContent
        )
        setBackgroundResource(R.color.drarara_white)
        addView(toolbar)
    }

    fun setCenterTitle(title: String) {
        toolbar.isTitleCentered = true
        toolbar.title = title
    }

    /**
     * Takes a string resource id instead of literal text, and otherwise behaves like the String
     * overload.
     */
    fun setCenterTitle(title: Int) {
        toolbar.isTitleCentered = true
        toolbar.setTitle(title)
    }
}
