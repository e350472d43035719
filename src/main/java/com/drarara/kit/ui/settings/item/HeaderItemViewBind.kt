/*
 * Connects UserModel list items to HeaderItemView rows in a MultiType list, creating a full-width
 * view once and handing each bound user to setUser.
 */
package com.drarara.kit.ui.settings.item

import com.drakeet.multitype.ViewDelegate
import android.content.Context
import com.drarara.data.model.UserModel
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class HeaderItemViewBind : ViewDelegate<UserModel, HeaderItemView>() {
  override fun onCreateView(context : Context) : HeaderItemView {
    return HeaderItemView(context).apply {
      // Width fills the list row, while height wraps the header's own content.
      layoutParams = recyclerViewParams(matchParent, wrapContent)
    }
  }

  override fun onBindView(view : HeaderItemView, item : UserModel) {
    view.setUser(item)
  }

}
