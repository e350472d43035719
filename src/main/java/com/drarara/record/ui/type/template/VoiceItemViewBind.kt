/*
 * Adapts TipWrapModel items to VoiceItemView rows in a multitype list: onCreateView builds one
 * full-width, content-height row view, and onBindView passes each item to that view to render.
 */
package com.drarara.record.ui.type.template

import com.drakeet.multitype.ViewDelegate

import android.content.Context

import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class VoiceItemViewBind : ViewDelegate<TipWrapModel, VoiceItemView>() {
    override fun onBindView(view: VoiceItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): VoiceItemView {
        val view = VoiceItemView(context)
        view.layoutParams = view.recyclerViewParams(view.matchParent, view.wrapContent)
        return view
    }
}
