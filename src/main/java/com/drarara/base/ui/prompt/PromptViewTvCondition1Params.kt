/*
 * Adds a 16 dp top margin above the first condition text.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

/**提示内容*/
object PromptViewTvCondition1Params : (LinearLayout.LayoutParams) -> Unit by
  ({
    it.topMargin = 16.dp
  })
