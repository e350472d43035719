/*
 * Builds a horizontal radio group that holds the local and video-call record options and ties the
 * choice to the camera options.
 */
package com.drarara.base.ui.prompt

import android.widget.LinearLayout
import android.widget.RadioGroup
import com.drarara.base.R
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent

class PromptViewRecordTypeGroup(private val promptView: PromptView) : () -> RadioGroup by {
  RadioGroup(promptView.context).apply {
    orientation = LinearLayout.HORIZONTAL
    layoutParams = linearLayoutParams(
      matchParent,
      wrapContent,
      PromptViewRecordTypeGroupParams
    )
    addView(promptView.localRecord)
    addView(promptView.videoCallRecord)
    // Choosing video-call record disables and unchecks the external camera and checks the phone
    // camera, while any other choice only re-enables the external camera.
    setOnCheckedChangeListener { _, checkedId ->
      promptView.externalCamera.isEnabled = checkedId != R.id.rbVideoCallRecord
      if (checkedId == R.id.rbVideoCallRecord) {
        promptView.externalCamera.isChecked = false
        promptView.phoneCamera.isChecked = true
      }
    }
    // This runs after the listener is set, so if the selection changes, the camera options are set
    // to match local record.
    check(R.id.rbLocalRecord)
  }
}
