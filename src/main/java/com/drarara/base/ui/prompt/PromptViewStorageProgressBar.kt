/*
 * Builds a full-width horizontal ProgressBar that uses the AppCompat horizontal style and replaces
 * its progress drawable with the storage-free shape.
 */
package com.drarara.base.ui.prompt

import android.widget.ProgressBar
import com.drarara.base.R
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewStorageProgressBar(private val promptView: PromptView) : () -> ProgressBar by {
  ProgressBar(
    promptView.context,
    null,
    1,
    R.style.Widget_AppCompat_ProgressBar_Horizontal
  ).apply {
    // Setting this after construction overrides the progress drawable that the style supplied.
    progressDrawable = context.drawableInt(R.drawable.drarara_bg_shape_storage_free)
    layoutParams = linearLayoutParams(
      matchParent,
      wrapContent,
      PromptViewStorageProgressBarParams
    )
  }
}
