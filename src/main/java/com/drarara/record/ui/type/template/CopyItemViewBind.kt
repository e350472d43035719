/*
 * A MultiType view delegate that creates a full-width CopyItemView for each TipWrapModel and hands
 * the whole model to the view to render.
 */
package com.drarara.record.ui.type.template

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class CopyItemViewBind:ViewDelegate<TipWrapModel,CopyItemView>() {

    override fun onBindView(view: CopyItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): CopyItemView {

        val view = CopyItemView(context)
        // Layout params are set once at creation and kept when RecyclerView reuses the view; width
        // matches the parent and height follows the content.
        view.layoutParams = view.recyclerViewParams(view.matchParent, view.wrapContent)
        return view
    }
}
