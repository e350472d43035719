/*
 * Starts TRTC on the fragment only when a TencentSigModel is present and the call is video.
 */
package com.drarara.record.ui

import com.drarara.record.data.model.TencentSigModel

internal fun startTrtcIfVideoCall(tencentSigModel: TencentSigModel?, fragment: RecordFragment) {
    if (tencentSigModel != null && fragment.isVideoCall) {
        fragment.startTRTC(tencentSigModel)
    }
}
