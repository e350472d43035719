/*
 * Builds a new volume icon from RecordBottomToolView's context on each invoke. It shows the
 * voice-open drawable and carries the id ivVolumeIcon, which the volume bar's left constraint
 * points at.
 */
package com.drarara.record.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.record.R
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * 音量图标的延迟初始化，第一次使用时才创建实例。
 */
internal class VolumeIconInitializer(private val recordBottomToolView: RecordBottomToolView) :
        Function0<AppCompatImageView> {
    override fun invoke(): AppCompatImageView = AppCompatImageView(recordBottomToolView.context, null).apply {
        id = R.id.ivVolumeIcon
        setImageResource(R.drawable.drarara_ic_fragment_record_voice_open)
        val layoutBlock = { params: ConstraintLayout.LayoutParams ->
            params.leftToRight = R.id.ibSwitchCamera
            params.topToTop = params.parentId
            params.bottomToBottom = params.parentId
            params.leftMargin = 12.dp
            Unit
        }
        // Height is matchConstraint while top and bottom are tied to the parent, so the icon spans
        // the parent's height, and its width wraps the drawable. The icon sits 12dp right of
        // ibSwitchCamera.
        layoutParams = constraintLayoutParams(wrapContent, matchConstraint, layoutBlock)
    }
}
