/*
 * Hides the face-size display on preview views picked by frame type: only the salesman preview for
 * LOCAL_FRAME, all three previews for SCREEN_FRAME, and none for other types.
 */
package com.drarara.record.ui

import com.drarara.media.face.FrameType

/**
 * 隐藏人脸框 宽高
 */
internal fun RecordFragment.hideFaceSizes(faceRecognizeType:FrameType) {
    when(faceRecognizeType){
        FrameType.LOCAL_FRAME -> {
            containerView.salesmanPreview.hideFaceSize()
        }
        FrameType.SCREEN_FRAME ->{
            containerView.salesmanPreview.hideFaceSize()
            containerView.insuredPreview.hideFaceSize()
            containerView.policyholderPreview.hideFaceSize()
        }
        else -> {}
    }
}
