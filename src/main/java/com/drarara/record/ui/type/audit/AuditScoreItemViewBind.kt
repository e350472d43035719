/*
 * A MultiType view delegate that creates one AuditScoreItemView per AuditScoreModel row and, on
 * bind, styles it from two values the model derives from its score.
 */
package com.drarara.record.ui.type.audit

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import android.content.res.ColorStateList
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class AuditScoreItemViewBind:ViewDelegate<AuditScoreModel,AuditScoreItemView>() {

    override fun onBindView(view: AuditScoreItemView, item: AuditScoreModel) {

        // colorInt and titleRes are worked out from score on each read, so the tint and label
        // always come from the same cut-offs.
        view.scoreView.imageTintList = ColorStateList.valueOf(item.colorInt)
        view.textView.setText(item.titleRes)
    }

    override fun onCreateView(context: Context): AuditScoreItemView {

        val view = AuditScoreItemView(context)
        view.layoutParams = view.recyclerViewParams(view.matchParent, view.wrapContent)
        return view
    }
}
