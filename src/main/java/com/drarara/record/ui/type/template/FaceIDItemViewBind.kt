/*
 * A MultiType view delegate that creates a full-width FaceIDItemView for each TipWrapModel and
 * binds by assigning the model to the view's tipWrapModel property.
 */
package com.drarara.record.ui.type.template

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class FaceIDItemViewBind:ViewDelegate<TipWrapModel,FaceIDItemView>() {

    override fun onBindView(view: FaceIDItemView, item: TipWrapModel) {
        view.tipWrapModel = item
    }

    override fun onCreateView(context: Context): FaceIDItemView {

        val view = FaceIDItemView(context)
        // Params are set only here, so a reused row keeps its match-parent width and wrap-content
        // height; binding just swaps the model.
        view.layoutParams = view.recyclerViewParams(view.matchParent, view.wrapContent)
        return view
    }
}
