/*
 * Adapts DividerModel items into DividerItemView rows for a MultiType list: onCreateView builds a
 * bare full-width view, and onBindView applies each model's height and color.
 */
package com.drarara.kit.ui.settings.item

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class DividerItemViewBind : ViewDelegate<DividerModel, DividerItemView>() {
  override fun onCreateView(context : Context) : DividerItemView {
    return DividerItemView(context).apply {
      layoutParams = recyclerViewParams(matchParent, wrapContent)
    }
  }

  override fun onBindView(view : DividerItemView, item : DividerModel) {
    // Height is set on bind rather than at creation, so a reused view takes each item's own
    // height.
    view.setHeight(item.height)
    view.setBackgroundColor(item.backgroundColor)
  }
}
