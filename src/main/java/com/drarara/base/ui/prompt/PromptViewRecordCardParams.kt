/*
 * Sets 12 dp margins on the top, left and right, leaving the bottom margin untouched.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

object PromptViewRecordCardParams : (LinearLayout.LayoutParams) -> Unit by
  ({
    it.topMargin = 12.dp
    it.leftMargin = 12.dp
    it.rightMargin = 12.dp
  })
