/*
 * Wraps one full-size RecyclerView in a pull-to-refresh container with grey backgrounds and a
 * refresh indicator in the primary colour. Both constructors run through the two-argument one, so
 * inflated and code-built layouts end up the same.
 */
package com.drarara.base.ui.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.viewGroupParams

class RefreshLayout : SwipeRefreshLayout {

    val recyclerView: RecyclerView by lazy {
        RecyclerView(context).also { view ->
            view.setBackgroundColor(view.context.colorInt(R.color.drarara_grey_background))
            view.setHasFixedSize(true)
            view.layoutParams = view.viewGroupParams(view.matchParent, view.matchParent)
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundColor(context.colorInt(R.color.drarara_grey_background))
        setColorSchemeColors(context.colorFromAttr(R.attr.colorPrimary))
        // Reading recyclerView here triggers its lazy creation, so the list exists as the only
        // added child once construction ends.
        addView(recyclerView)
    }
}
