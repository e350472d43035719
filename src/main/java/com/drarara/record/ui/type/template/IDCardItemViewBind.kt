/*
 * Plugs IDCardItemView into a multitype adapter: onCreateView builds a view filling the parent
 * width with wrapped height, and onBindView hands each TipWrapModel to it.
 */
package com.drarara.record.ui.type.template

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.getMatchParent
import com.weltevo.base.extension.getWrapContent
import com.weltevo.base.extension.recyclerViewParams

class IDCardItemViewBind : ViewDelegate<TipWrapModel, IDCardItemView>() {
    /**
     * A recycled view is rebound through the same method, which chooses its recognition view
     * again.
     */
    override fun onBindView(view: IDCardItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): IDCardItemView {
        return IDCardItemView(context)
            .apply {
                layoutParams = recyclerViewParams(
                    getMatchParent(),
                    getWrapContent()
                )
            }
    }


}
