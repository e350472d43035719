/*
 * Pins a view to the parent's top edge and to both its start and end.
 */
package com.drarara.base.ui.list.rebut

import androidx.constraintlayout.widget.ConstraintLayout
import com.weltevo.base.extension.parentId

internal object TransactionTitleLayout : (ConstraintLayout.LayoutParams) -> Unit {
  override fun invoke(param: ConstraintLayout.LayoutParams) {
    // With start and end both tied to the parent, a view narrower than the parent is centered
    // horizontally at the default bias.
    param.apply {//靠右对齐父视图
      endToEnd = parentId
      //靠左对齐父视图
      startToStart = parentId
      //靠上对齐父视图
      topToTop = parentId
    }
  }
}
