/*
 * Supplies a MultiType delegate that creates a SignVoiceItemView for each TipWrapModel row and
 * passes the model to it on bind.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import com.drakeet.multitype.ViewDelegate
import com.drarara.record.data.model.TipWrapModel
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class SignVoiceItemViewBind : ViewDelegate<TipWrapModel, SignVoiceItemView>() {

    override fun onCreateView(context: Context): SignVoiceItemView {
        val returnView = SignVoiceItemView(context)
        // The row fills the parent's width, and its height follows its content.
        returnView.layoutParams = returnView.recyclerViewParams(
            returnView.matchParent,
            returnView.wrapContent
        )
        return returnView
    }

    override fun onBindView(view: SignVoiceItemView, item: TipWrapModel) {
        // Runs again whenever a recycled view is reused for another item.
        view.setTipWrapModel(item)
    }
}
