/*
 * Adapts TipWrapModel items into SignatureItemView rows for a MultiType list: onCreateView builds
 * a full-width, content-height view once, and onBindView hands it each item.
 */
package com.drarara.record.ui.type.template

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class SignatureItemViewBind : ViewDelegate<TipWrapModel, SignatureItemView>() {
    /**
     * Runs on every bind, so a recycled view receives the new item in place of its old one.
     */
    override fun onBindView(view: SignatureItemView, item: TipWrapModel) {
        view.setTipWrapModel(item)
    }

    override fun onCreateView(context: Context): SignatureItemView {
        return SignatureItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
    }
}
