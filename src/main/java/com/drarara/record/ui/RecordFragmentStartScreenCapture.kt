/*
 * Suspends for as long as the tips flow keeps emitting, showing each tip as a toast on the
 * fragment's container view.
 */
package com.drarara.record.ui

import com.drarara.media.camera.CameraManager
import com.drarara.media.camera.XiaoYuanCameraManager
import kotlinx.coroutines.flow.collect

internal suspend fun collectCameraTips(cameraManager: CameraManager, fragment: RecordFragment) {
    (cameraManager as XiaoYuanCameraManager).tips.collect { tip ->
        fragment.containerView.showToast(tip)
    }
}
