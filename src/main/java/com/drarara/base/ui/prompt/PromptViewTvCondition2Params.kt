/*
 * Applies a 16 dp top margin, the same value as PromptViewTvCondition1Params.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

/**提示内容*/
object PromptViewTvCondition2Params : (LinearLayout.LayoutParams) -> Unit by
  ({
    it.topMargin = 16.dp
  })
