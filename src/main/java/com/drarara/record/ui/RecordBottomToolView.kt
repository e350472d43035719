/*
 * Builds the recording screen's bottom bar entirely in code. Each child gets an id and
 * ConstraintLayout params and is added in init, and most children are exposed as properties, so
 * the hosting screen can update the time text, signal icon and volume indicator and wire up the
 * buttons. The room id label is created only on the first setRTCRoomId call. setEnabled passes the
 * enabled state on to the three buttons.
 */
package com.drarara.record.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.drarara.record.view.IconTextButton
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * 录制页底部工具栏：信号、耗时、切换摄像头、音量、RTC 房间号，以及上一步/下一步按钮。
 */
class RecordBottomToolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Ids matter here because sibling constraints refer to views by id.
     */
    val signal: AppCompatImageView = AppCompatImageView(context, null).apply {
        id = R.id.ivSignal
        setImageResource(R.drawable.drarara_ic_signal_wifi_4)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent, SignalLayoutBlock)
    }

    val takeTime: MaterialTextView = MaterialTextView(context).apply {
        textSize = 10f
        setTextColor(context.colorInt(R.color.drarara_green))
        layoutParams = constraintLayoutParams(wrapContent, wrapContent, TakeTimeLayoutBlock)
    }

    val switchCamera: AppCompatImageButton = AppCompatImageButton(context).apply {
        id = R.id.ibSwitchCamera
        setImageResource(R.drawable.drarara_ic_fragment_record_switch_camera)
        setBackgroundColor(context.colorInt(android.R.color.transparent))
        layoutParams = constraintLayoutParams(wrapContent, wrapContent, SwitchCameraLayoutBlock)
    }

    private val volumeIcon by lazy(VolumeIconInitializer(this))

    val volume: LinearProgressIndicator by lazy(VolumeIndicatorInitializer(this))

    private val rtcRoomId by lazy(RtcRoomIdInitializer(this))

    val previousStep: IconTextButton = IconTextButton(context).apply {
        id = R.id.itPreviousStep
        setText(R.string.drarara_fragment_record_step_exit)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            bottomToBottom = parentId
            // This constraint refers to nextStep by id, so it resolves at layout time even though
            // nextStep is created after this view.
            rightToLeft = R.id.itNextStep
            rightMargin = 8.dp
        }
    }

    val nextStep: IconTextButton = IconTextButton(context).apply {
        id = R.id.itNextStep
        setText(R.string.drarara_fragment_record_step_start_record)
        setTintColor(R.color.drarara_dark_blue)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            bottomToBottom = parentId
            rightToRight = parentId
            rightMargin = 8.dp
        }
    }

    /**
     * Runs after every property initializer above, so all views already exist; the order of
     * addView calls sets the drawing order.
     */
    init {
        setBackgroundColor(context.colorInt(R.color.drarara_white))
        minHeight = 48.dp
        addView(signal)
        addView(takeTime)
        addView(switchCamera)
        // Reading the lazy volumeIcon and volume here creates them during construction.
        addView(volumeIcon)
        addView(volume)
        addView(previousStep)
        addView(nextStep)
    }

    fun setRTCRoomId(roomId: String) {
        // Reading rtcRoomId here first creates the label, so the bar shows no room id until this
        // is called; each later call only replaces the text.
        addViewNotContains(rtcRoomId)
        rtcRoomId.text = roomId
    }

    /**
     * The step and camera buttons follow the bar, so a disabled bar takes no clicks while a
     * dialog is up.
     */
    override fun setEnabled(enabled: Boolean) {
        // ViewGroup.setEnabled does not reach children, so the buttons are set one by one; signal,
        // takeTime and volume are left as they are.
        super.setEnabled(enabled)
        switchCamera.isEnabled = enabled
        previousStep.isEnabled = enabled
        nextStep.isEnabled = enabled
    }
}
