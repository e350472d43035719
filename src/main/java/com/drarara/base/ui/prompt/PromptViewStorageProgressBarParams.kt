/*
 * Adds a 24 dp top margin above the storage progress bar.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp

object PromptViewStorageProgressBarParams : (LinearLayout.LayoutParams) -> Unit by
  ({
    it.topMargin = 24.dp
  })
