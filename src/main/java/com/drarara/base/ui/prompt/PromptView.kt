/*
 * Builds, in code, the pre-recording prompt screen: a title, a scrolling body, a bottom bar with
 * the record and config buttons, and a loading overlay stacked in a CoordinatorLayout. Most child
 * views are lazy and are built on first access by factory objects that receive this view. Callers
 * push device state in: setStorage fills the storage text and progress bar and records whether
 * space suffices, and the detection list's item labels feed the detection check.
 * updateRecordButtonState combines storage, live battery level and, unless the SDK settings allow
 * skipping, the detection results to enable the record button. The storage flag only changes
 * through setStorage, so the button stays disabled until setStorage has run at least once.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.os.BatteryManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.drarara.base.customview.FragmentTitleView
import com.drarara.data.DraraRaSDK
import com.weltevo.base.extension.MemoryUnit
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.coordinatorLayoutParams
import com.weltevo.base.extension.getDp
import com.weltevo.base.extension.getFileSizeString
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.snackBar
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.view.LoadingView
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

class PromptView : CoordinatorLayout {
    /**
     * Set only by setStorage; until then the record button cannot be enabled.
     */
    private var storageEnabled = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Kotlin runs every property initializer before this body, so the eager buttons and
     * bottomContainer already exist here; the lazy views used below are built by these addView
     * calls.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.color.drarara_grey_background)
        addView(titleView)
        addView(scrollView)
        addView(bottomContainer)
        addView(loadingView)

        if (DraraRaSDK.getSettings().supportExternalCamera && "trtcCameraBaidu" == "externalCamera") {
            cameraGroup.addViewNotContains(externalCamera)
        } else {
            cameraGroup.removeView(externalCamera)
        }
    }

    /**
     * Reads the live battery percentage on every call rather than caching it, so each button
     * update sees the current level; 5 % or more passes.
     */
    private fun isBatteryCapacityEnabled(): Boolean {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val currentBattery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        return currentBattery >= 5
    }

    /**
     * Success is judged from the text shown in the item's state label, so it holds only while that
     * label equals the ELIGIBLE title exactly.
     */
    private fun isItemSucceed(view: DetectItemView): Boolean {
        return view.tvState.text.toString() == DetectState.ELIGIBLE.title
    }

    /**
     * All six detection items must show the eligible title; one that has not finished or has
     * failed keeps the whole check false.
     */
    private fun isRecordDetectSucceed(): Boolean {
        return with(detectListView) {
            isItemSucceed(detectNetwork) &&
                    isItemSucceed(detectCamera) &&
                    isItemSucceed(detectMicrophone) &&
                    isItemSucceed(detectTTS) &&
                    isItemSucceed(detectASR) &&
                    isItemSucceed(detectLight)
        }
    }

    /**
     * Swaps the preparation view for the detection list inside promptLayout.
     */
    fun addDetectListView() {
        promptLayout.removeView(prepareDetectView)
        promptLayout.addViewNotContains(detectListView)
    }

    /**
     * Unlike addDetectListView, this does not remove the detection list.
     */
    fun addPrepareDetectView() {
        promptLayout.addViewNotContains(prepareDetectView)
    }

    fun loading(
        show: Boolean,
        text: String = "加载中"
    ) {
        // The text is set even when hiding, so the next show keeps whatever text was passed last.
        loadingView.setText(text)

        if (show) loadingView.show()
        else loadingView.hide()
    }

    /**
     * Only warns the user; it does not change the record button, which reads the battery itself in
     * updateRecordButtonState.
     */
    fun setBattery() {
        val enabled = isBatteryCapacityEnabled()
        if (!enabled) snackBar("手机电量低，无法开启录制")
    }

    fun setStorage(freeSpace: Long, totalSpace: Long) {
        // 单位MB
        val unit = MemoryUnit.MB.size
        // 内部存储剩余空间
        val freeSize = freeSpace.getFileSizeString(2)
        val text = String.format(
            Locale.getDefault(), context.getString(
                R.string.drarara_fragment_prompt_storage_remainder_format
            ), freeSize
        )
        // Colours the text from index 3 through its end with the theme's primary colour.
        val spannableString = SpannableString.valueOf(text).apply {
            setSpan(
                ForegroundColorSpan(context.colorFromAttr(R.attr.colorPrimary)),
                3,
                this.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        tvStorage.text = spannableString
        // 已使用空间
        val usedSpace = (totalSpace - freeSpace) * 1.0 / totalSpace
        // The fraction is rounded up to two decimals before scaling, so the bar never understates
        // usage. For example, 0.123 becomes 0.13 and then 13, while 0.75 stays 75.
        storageProgressBar.progress =
            ((BigDecimal(usedSpace.toString()).setScale(2, RoundingMode.UP).toFloat()) * 100).roundToInt()

        // Storage passes when free space is at least 2048 times MemoryUnit.MB.size; the button
        // state is refreshed right away so the new value takes effect.
        storageEnabled = freeSpace >= unit * 2048
        updateRecordButtonState()
    }

    /**
     * When allowSkipDetectBeforeRecord is set, only storage and battery are required; otherwise
     * all six detection items must also show the eligible title. Callers should call this again
     * after detection results change.
     */
    fun updateRecordButtonState() {
        val batteryCapacityEnabled = isBatteryCapacityEnabled()
        mbRecord.isEnabled = if (DraraRaSDK.getSettings().allowSkipDetectBeforeRecord) {
            storageEnabled && batteryCapacityEnabled
        } else {
            storageEnabled && batteryCapacityEnabled && isRecordDetectSucceed()
        }
    }

    /**
     * Each lazy view below is built the first time it is read, by the factory object given this
     * PromptView.
     */
    private val scrollView by lazy(PromptViewScrollView(this))

    internal val container by lazy(PromptViewContainerFactory(this))

    internal val divider1 by lazy(PromptViewDivider1Factory(this))

    val titleView by lazy(PromptViewTitleView(this))
    internal val tvTitleCondition by lazy(PromptViewTvTitleCondition(this))
    internal val tvCondition1 by lazy(PromptViewTvCondition1(this))
    internal val tvCondition2 by lazy(PromptViewTvCondition2(this))
    internal val tvCondition3 by lazy(PromptViewTvCondition3(this))
    internal val storageProgressBar by lazy(PromptViewStorageProgressBar(this))

    internal val tvTitleStorage by lazy(PromptViewTvTitleStorage(this))
    internal val tvStorage by lazy(PromptViewTvStorage(this))
    internal val promptLayout by lazy(PromptLayoutFactory(this))
    val cameraGroup by lazy(PromptViewCameraGroupFactory(this))
    val recordTypeGroup by lazy(PromptViewRecordTypeGroup(this))
    internal val tvTitleRecordType by lazy(PromptViewTvTitleRecordType(this))
    internal val videoCallRecord by lazy(PromptViewVideoCallRecord(this))
    internal val localRecord by lazy(LocalRecordButtonFactory(this))

    internal val tvTitleCamera by lazy(PromptViewTvTitleCamera(this))
    internal val phoneCamera by lazy(PhoneCameraButtonFactory(this))

    internal val externalCamera by lazy(PromptViewExternalCameraFactory(this))

    internal val cameraLayout by lazy(PromptViewCameraLayoutFactory(this))

    internal val divider2 by lazy(PromptViewDivider2Factory(this))
    /**
     * Created eagerly and disabled at start; it must be declared before bottomContainer, whose
     * initializer adds it.
     */
    val mbRecord = MaterialButton(context, null).apply {
        id = R.id.mbRecord
        setText(R.string.drarara_fragment_prompt_record)
        isEnabled = false
        textSize = 16f
        val padding = 16.getDp()
        setPadding(padding, padding, padding, padding)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent, MbRecordLayoutParams)
    }

    /**
     * Hidden by default with GONE, so it takes no space in the bottom bar until shown.
     */
    val mbWifiConfig = MaterialButton(context, null).apply {
        id = R.id.mbConfig
        setText(R.string.drarara_fragment_prompt_config)
        textSize = 16f
        val padding = 16.getDp()
        setPadding(padding, padding, padding, padding)
        visibility = View.GONE
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent, MbWifiConfigLayoutParams)
    }

    /**
     * Pinned to the bottom of the coordinator so both buttons stay visible outside the scrolling
     * content.
     */
    private val bottomContainer = ConstraintLayout(context).apply {
        layoutParams = coordinatorLayoutParams(matchParent, wrapContent) {
            gravity = Gravity.BOTTOM or Gravity.CENTER
            anchorGravity = Gravity.BOTTOM or Gravity.CENTER
        }
        addView(mbRecord)
        addView(mbWifiConfig)
    }

    internal val recordLayout by lazy(PromptViewRecordLayout(this))

    internal val recordCard by lazy(PromptViewRecordCard(this))
    internal val cameraCard by lazy(PromptViewCameraCardFactory(this))
    internal val promptCard by lazy(PromptCardFactory(this))

    val prepareDetectView by lazy(PrepareDetectViewFactory(this))

    val detectListView by lazy(PromptViewDetectListFactory(this))

    private val loadingView by lazy(LoadingViewFactory(this))
}
