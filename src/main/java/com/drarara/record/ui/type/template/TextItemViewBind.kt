/*
 * Adapts TipWrapModel items into TextItemView rows for a MultiType list: onCreateView builds a
 * full-width, content-height row, and onBindView passes each item to setTipWrapModel, which drives
 * that row's scroll events.
 */
package com.drarara.record.ui.type.template

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class TextItemViewBind : ViewDelegate<TipWrapModel, TextItemView>() {
    override fun onBindView(view: TextItemView, item: TipWrapModel) {
        // Rebinding a recycled row with a different tip makes its next layout post a negative
        // scroll event.
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): TextItemView {
        return TextItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
    }
}
