/*
 * Builds a new determinate volume bar with the id pbVolume on each invoke. It sits 8dp right of
 * the volume icon with a fixed 64dp by 6dp size, and the room-number view anchors its left side to
 * this id.
 */
package com.drarara.record.ui

import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.drarara.record.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId

/**
 * 音量进度条的延迟初始化，第一次使用时才创建实例。
 */
internal class VolumeIndicatorInitializer(private val recordBottomToolView: RecordBottomToolView) :
        Function0<LinearProgressIndicator> {
    override fun invoke(): LinearProgressIndicator = LinearProgressIndicator(recordBottomToolView.context, null).apply {
        id = R.id.pbVolume
        // Progress values are measured against 100, so setting progress to 50 fills half the
        // track.
        max = 100
        isIndeterminate = false
        trackCornerRadius = 3.dp
        val signalLayoutBlock = { params: ConstraintLayout.LayoutParams ->
            params.leftToRight = R.id.ivVolumeIcon
            params.topToTop = params.parentId
            params.bottomToBottom = params.parentId
            params.leftMargin = 8.dp
            Unit
        }
        layoutParams = constraintLayoutParams(64.dp, 6.dp, signalLayoutBlock)
    }
}
