/*
 * Builds a vertical LinearLayout that stacks the record-type title above the record-type radio
 * group, padded 16 dp on all four sides.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewRecordLayout(private val promptView: PromptView) : () -> LinearLayout by {
  LinearLayout(promptView.context).apply {
    orientation = LinearLayout.VERTICAL
    // Uses FrameLayout params because its parent is expected to be a FrameLayout type such as
    // CardView.
    layoutParams = frameLayoutParams(matchParent, wrapContent)
    val dp = 16.dp
    setPadding(dp, dp, dp, dp)
    addView(promptView.tvTitleRecordType)
    addView(promptView.recordTypeGroup)
  }
}
