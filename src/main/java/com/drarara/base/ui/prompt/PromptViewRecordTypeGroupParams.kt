/*
 * Adds a 12 dp top margin above the record-type radio group.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

object PromptViewRecordTypeGroupParams : (LinearLayout.LayoutParams) -> Unit by
  ({
    it.topMargin = 12.dp
  })
