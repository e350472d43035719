/*
 * Runs the screen that checks a device before recording and then starts the recording through a
 * location check. The device check tests network, camera and microphone directly, then chains
 * three interactive tests: speech playback, speech recognition and light. Each interactive test is
 * started by the one before it, and its results come back through the view model's uiInfo events.
 * Starting a recording asks for location permission, locates the device once and sends the city to
 * the view model. The RemoteModel reply either opens a room-choice dialog or navigates straight to
 * the recording deep link, after which shouldDestroy makes the fragment pop itself on its next
 * resume.
 */
package com.drarara.base.ui.prompt

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.LocationManager
import android.os.Bundle
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.net.toUri
import androidx.core.text.toSpannable
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.fragment.app.viewModels
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.drarara.base.R
import com.drarara.base.data.model.RemoteModel
import com.drarara.base.viewmodel.PromptViewModel
import com.drarara.data.DraraRaSDK
import com.drarara.data.service.LocationService
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toUserId
import com.drarara.media.LogTools
import com.drarara.media.tts.PlayerState
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.lightStatusBars
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.snackBar
import com.weltevo.base.view.dialog.SimpleDialog
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionHelper
import permission.PermissionLists
import permission.PermissionStatus

/**
 * Owns the listeners, the job and the dialog references for one check screen. onDestroyView
 * releases the sensor listener, the light job, playback and the location client that the checks
 * may have started.
 */
class PromptFragment : Fragment() {

    companion object {
        /**
         * Extra keys written into the Intent in sendBroadcast; the record parameters themselves
         * reach the next screen through the deep-link query string.
         */
        const val KEY_TRANSACTION_ID = "key_transaction_id"
        const val KEY_RTC_ROOM_ID = "key_rtc_room_id"
        const val KEY_LOCATION_TYPE = "key_rtc_location_type"
        const val KEY_RECORD_INDEX = "key_rtc_record_index"
        const val ACTION_START_RECORD = "ACTION_START_RECORD"
        /**
         * The lowest accepted average of the light-sensor readings over the 5 s sample: an average
         * of 2.9 marks the light item INELIGIBLE, and 3.0 marks it ELIGIBLE.
         */
        const val BRIGHTNESS_MIN = 3
    }

    private val TAG = PromptFragment::class.simpleName ?: "PromptFragment"

    private val args: PromptFragmentArgs by navArgs()

    private val viewModel: PromptViewModel by viewModels()

    private var locationChooseDialog: LocationChooseDialog? = null
    private var rtcShareDialog: RTCShareDialog? = null
    /**
     * Pending 5 s light-measurement job. It is non-null only between detectLight launching it and
     * the job finishing or onDestroyView cancelling it, and it is internal, so code elsewhere in
     * the module can read or clear it.
     */
    internal var brightnessJob: Job? = null
    /**
     * Raw light readings appended by sensorEventListener; cleared at the start of each light check
     * and averaged when the 5 s elapse.
     */
    internal val brightnessList = ArrayList<Float>(5)
    /**
     * Set by sendBroadcast just before navigating to the recording screen and read in onResume.
     */
    private var shouldDestroy = false

    /**
     * Assigned only after getLocation's main-thread coroutine has started the client; it is null
     * before that and after onDestroyView.
     */
    private var locationClient: LocationClient? = null

    // Collects the light sensor readings while the light detection runs
    private val sensorEventListener by lazy {
        object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event ?: return
                // Only the first value of each event is kept; for a light sensor that is the
                // ambient light level.
                brightnessList.add(event.values[0])
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
    }

    /**
     * Throws when no view exists. Callbacks that can run after onDestroyView use view as?
     * PromptView instead, as hideLoadingByDelay does.
     */
    fun getPromptView() = requireView() as PromptView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The whole layout is built in code; getPromptView casts this returned PromptView back.
        return PromptView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Given the application context rather than the view's context, so the view model keeps no
        // reference to this fragment's view.
        viewModel.init(view.context.applicationContext)
        viewModel.uiInfo.observe(viewLifecycleOwner) { event ->
            val content = event.getContentIfNotHandled()
            if (content != null) {
                content.message?.let {
                    Toast.makeText(view.context, it, Toast.LENGTH_LONG).show()
                }
                getPromptView().loading(content.showLoadingView, content.loadingText ?: "加载中")
                // info carries step results: a STOP player state ends the playback test, a Boolean
                // is the recognition verdict, and a String is interim recognized text shown in the
                // overlay.
                when (val info = content.info) {
                    is PlayerState -> if (info == PlayerState.STOP) judgeTTSResult()
                    is Boolean -> {
                        updateASRResult(info)
                        hideLoadingByDelay(1000)
                    }
                    is String -> getPromptView().loading(true, "语音识别中：$info")
                }
                val action = content.action
                // A RemoteModel action is the reply to the city check sent from the location
                // listener; it leads to the next step of starting a recording.
                if (action is RemoteModel) {
                    showLocationChooseDialog(action)
                }
            }
        }
        // Storage info is loaded on the IO dispatcher in the fragment's lifecycle scope, so the
        // fragment's destruction cancels it.
        lifecycleScope.launch(Dispatchers.IO) {
            loadStorageInfo(view, this@PromptFragment)
        }

        //设置状态栏字体颜色
        val activity = requireActivity()
        activity.window.lightStatusBars(view, true)
        activity.window.statusBarColor = activity.colorInt(R.color.drarara_white)

        val promptView = getPromptView()
        promptView.titleView.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The prepare view is added first. Its detect button is wired below, while the detect list
        // view's buttons run the actual checks.
        promptView.addPrepareDetectView()
        promptView.mbRecord.onClick {
            // A recording can only start along this path: checkPermission, getLocation, the
            // location listener, the view model, then showLocationChooseDialog.
            checkPermission()
        }

        promptView.prepareDetectView.mbDetect.onClick(DetectClickListener(promptView, this))

        promptView.detectListView.tvDetect.onClick {
            // Runs the whole check chain; inside each interactive step, items already past WAITING
            // or INELIGIBLE are skipped.
            startRecordDetection(promptView.detectListView)
        }

        // Each question mark opens a help dialog for its item; the camera and microphone dialogs
        // can also ask for the permission again.
        promptView.detectListView.detectNetwork.tvQuestionMark.onClick {
            handleNetworkError()
        }
        promptView.detectListView.detectCamera.tvQuestionMark.onClick {
            handleCameraPermission()
        }
        promptView.detectListView.detectMicrophone.tvQuestionMark.onClick {
            handleMicPermission()
        }
        promptView.detectListView.detectTTS.tvQuestionMark.onClick {
            handleTTSError()
        }
        promptView.detectListView.detectASR.tvQuestionMark.onClick {
            handleASRError()
        }
        promptView.detectListView.detectLight.tvQuestionMark.onClick {
            handleLightError()
        }

        if (DraraRaSDK.getSettings().supportExternalCamera) {
            promptView.mbWifiConfig.onClick {
                showWiFiConfigDialog()
            }
            // Registered before the check call below, so selecting the phone camera there fires
            // the listener and hides the Wi-Fi button. Without external-camera support, that
            // button keeps its default visibility.
            promptView.cameraGroup.setOnCheckedChangeListener { _, _ ->
                promptView.mbWifiConfig.isVisible =
                    promptView.cameraGroup.checkedRadioButtonId == R.id.rbExternalCamera
            }
        }
        promptView.cameraGroup.check(R.id.rbPhoneCamera)
    }

    /**
     * Asks for coarse and fine location together, and only full grant leads to getLocation. If
     * fine location is refused, the message says precise location is required; if fine is granted
     * but not everything, the message asks for location permission again.
     */
    private fun checkPermission() {
        PermissionHelper(activity).apply {
            request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            callback { _, all ->
                if (all) {
                    getLocation()
                } else if (!PermissionStatus.isGranted(
                        this@PromptFragment.context,
                        PermissionLists.asList(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
                    )
                ) {
                    getPromptView().snackBar("未授予精确定位权限，无法获取位置信息")
                } else {
                    getPromptView().snackBar("录制前需要进行检查，请授予定位权限")
                }
            }
        }
    }

    /**
     * 录制设备检测
     */
    fun startRecordDetection(listView: DetectListView) {
        // The network check suspends on the IO dispatcher, while camera and microphone only read
        // permission state. Each result updates its item, which also refreshes the record button,
        // before detectTTS starts the interactive part.
        lifecycleScope.launch {
            updateDetectState(listView.detectNetwork, if (detectNetwork()) DetectState.ELIGIBLE else DetectState.INELIGIBLE)
            updateDetectState(listView.detectCamera, if (detectCamera()) DetectState.ELIGIBLE else DetectState.INELIGIBLE)
            updateDetectState(listView.detectMicrophone, if (detectMicrophone()) DetectState.ELIGIBLE else DetectState.INELIGIBLE)
            detectTTS()
        }
    }

    private fun handleASRError() {
        val dialog = SimpleDialog.newInstance("语音识别检测不合格", "请检查设备的网络是否可以正常使用，麦克风权限是否授予", "确定", null)
        dialog.show(childFragmentManager, null)
    }

    private fun handleCameraPermission() {
        val dialog = SimpleDialog.newInstance("摄像头检测不合格", "为了录制顺利，手机需要打开摄像头权限", "去设置", "取消")
        // The positive button requests the camera permission in place and rewrites the camera item
        // from the result, so the whole check need not be run again.
        dialog.setPositiveCallback {
            PermissionHelper(activity).apply {
                request(Manifest.permission.CAMERA)
                callback { _, all ->
                    updateDetectState(
                        getPromptView().detectListView.detectCamera,
                        if (all) DetectState.ELIGIBLE else DetectState.INELIGIBLE
                    )
                }
            }
        }
        dialog.show(childFragmentManager, null)
    }

    private fun handleLightError() {
        val dialog = SimpleDialog.newInstance("光感检测不合格", "光线传感器一般位于手机正面，请保证手机正面的光照亮度", "确定", null)
        dialog.show(childFragmentManager, null)
    }

    private fun handleMicPermission() {
        val dialog = SimpleDialog.newInstance("麦克风检测不合格", "为了录制顺利，手机需要打开麦克风权限", "去设置", "取消")
        // Same flow as the camera dialog, for RECORD_AUDIO and the microphone item.
        dialog.setPositiveCallback {
            PermissionHelper(activity).apply {
                request(Manifest.permission.RECORD_AUDIO)
                callback { _, all ->
                    updateDetectState(
                        getPromptView().detectListView.detectMicrophone,
                        if (all) DetectState.ELIGIBLE else DetectState.INELIGIBLE
                    )
                }
            }
        }
        dialog.show(childFragmentManager, null)
    }

    private fun handleNetworkError() {
        val dialog = SimpleDialog.newInstance("网络检测不合格", "请检查设备的网络是否可以正常使用", "确定", null)
        dialog.show(childFragmentManager, null)
    }

    private fun handleTTSError() {
        val dialog = SimpleDialog.newInstance("语音播报检测不合格", "请检查设备的网络及扬声器是否可以正常使用", "确定", null)
        dialog.show(childFragmentManager, null)
    }

    private suspend fun detectNetwork(): Boolean {
        return withContext(Dispatchers.IO) {
            // The package qualifier selects the top-level detectNetwork in this package rather
            // than this member of the same name, which would call itself.
            com.drarara.base.ui.prompt.detectNetwork()
        }
    }

    /**
     * Only checks that the permission is granted; the camera itself is not opened.
     */
    private fun detectCamera(): Boolean {
        return PermissionStatus.isGranted(context, PermissionLists.asList(arrayOf(Manifest.permission.CAMERA)))
    }

    private fun detectMicrophone(): Boolean {
        return PermissionStatus.isGranted(context, PermissionLists.asList(arrayOf(Manifest.permission.RECORD_AUDIO)))
    }

    private fun detectTTS() {
        val promptView = getPromptView()
        val title = promptView.detectListView.detectTTS.tvState.text.toString()
        // Only a WAITING or INELIGIBLE item is tested again; any other state, such as ELIGIBLE
        // from an earlier run, skips straight to recognition. The test compares the shown text, so
        // tvState must hold a DetectState title.
        if (title != DetectState.INELIGIBLE.title && title != DetectState.WAITING.title) {
            detectASR()
            return
        }
        updateDetectState(promptView.detectListView.detectTTS, DetectState.DETECTING)
        val dialog = SimpleDialog.newInstance(
            "提示",
            """点击“开始播报”以后，App 会播报一段语音。请在播报结束之后，确认是否可以清晰听到。""",
            "开始播报",
            null
        )
        dialog.setPositiveCallback {
            // Starts playback in the view model; its PlayerState.STOP event in uiInfo brings up
            // judgeTTSResult.
            viewModel.audition()
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * Launched in lifecycleScope, so it still runs when called after the view is destroyed; the
     * as? cast then yields null and nothing is hidden.
     */
    private fun hideLoadingByDelay(delayMillis: Long) {
        lifecycleScope.launch {
            delay(delayMillis)
            (view as? PromptView)?.loading(false)
        }
    }

    private fun detectASR() {
        // Without the microphone permission the recognition item fails at once, and
        // updateASRResult still moves on to the light check.
        if (!detectMicrophone()) {
            updateASRResult(false)
            return
        }
        val result = getPromptView().detectListView.detectASR.tvState.text.toString()
        // Same skip rule as playback: an item already past WAITING or INELIGIBLE goes straight to
        // the light check.
        if (result != DetectState.INELIGIBLE.title && result != DetectState.WAITING.title) {
            detectLight()
            return
        }
        getPromptView().loading(true, "语音识别中")
        updateDetectState(getPromptView().detectListView.detectASR, DetectState.DETECTING)
        val message = """点击“开始识别”以后的10秒内，清晰地说出“明白”两字。App 会自动检测识别是否正常。"""
            .toSpannable().apply {
                // Indices 22 and 23 are the two characters inside the second pair of quotes (明白),
                // drawn red; the end index 24 is exclusive.
                setSpan(
                    ForegroundColorSpan(requireContext().colorInt(R.color.drarara_red)),
                    22,
                    24,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        val dialog = SimpleDialog.newInstance(
            "提示",
            message,
            "开始识别",
            null
        )
        dialog.setPositiveCallback {
            // Recognition results return through uiInfo: String events for interim text, then a
            // Boolean that updateASRResult records.
            viewModel.startVoiceRecognize()
        }
        dialog.show(childFragmentManager, null)
    }

    private fun detectLight() {
        val result = getPromptView().detectListView.detectLight.tvState.text.toString()
        // Last step of the chain: an item already past WAITING or INELIGIBLE ends the chain here.
        if (result != DetectState.INELIGIBLE.title && result != DetectState.WAITING.title) return
        updateDetectState(getPromptView().detectListView.detectLight, DetectState.DETECTING)
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
        // The full sensor list is only logged; the measurement uses the default light sensor.
        val sensors = sensorManager.getSensorList(Sensor.TYPE_LIGHT)
        LogTools.d(TAG, "sensor list is $sensors")
        // A device without a light sensor passes this item outright.
        if (lightSensor != null) {
            // Old readings are dropped so each run averages only its own samples.
            brightnessList.clear()
            sensorManager.registerListener(
                sensorEventListener,
                lightSensor,
                SensorManager.SENSOR_DELAY_NORMAL
            )
            // After 5 s the listener is removed and the readings averaged. Readings 2, 4 and 6
            // average 4 and pass. An empty list averages to NaN, which fails the >= test, so no
            // readings means INELIGIBLE.
            brightnessJob = lifecycleScope.launch {
                delay(5000)
                // Goes on only while brightnessJob is still set; code that clears the field during
                // the delay suppresses the verdict. The field is assigned as soon as launch
                // returns, long before the delay ends.
                if (brightnessJob != null) {
                    stopDetectLight()
                    val average = brightnessList.average()
                    updateDetectState(
                        getPromptView().detectListView.detectLight,
                        if (average >= BRIGHTNESS_MIN) DetectState.ELIGIBLE else DetectState.INELIGIBLE
                    )
                    getPromptView().loading(false)
                }
                // Cleared on both paths, so a finished measurement leaves no job for onDestroyView
                // to cancel.
                brightnessJob = null
            }
            getPromptView().loading(true, "光感检测中[0]：开始检测")
        } else {
            updateDetectState(getPromptView().detectListView.detectLight, DetectState.ELIGIBLE)
        }
    }

    /**
     * Removes sensorEventListener from every sensor it was registered on; readings already
     * collected stay in brightnessList.
     */
    fun stopDetectLight() {
        val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(sensorEventListener)
    }

    /**
     * Records the recognition verdict and continues to the light check whether it passed or
     * failed.
     */
    private fun updateASRResult(isOk: Boolean) {
        updateDetectState(getPromptView().detectListView.detectASR, if (isOk) DetectState.ELIGIBLE else DetectState.INELIGIBLE)
        detectLight()
    }

    /**
     * Every item change goes through here, so the record button's state is recomputed after each
     * one.
     */
    private fun updateDetectState(view: DetectItemView, state: DetectState) {
        view.setDetectState(state)
        getPromptView().updateRecordButtonState()
    }

    private fun judgeTTSResult() {
        val dialog = SimpleDialog.newInstance(
            "播报结果确认",
            """语音已播报结束，请确认是否完整清晰的听到？""",
            "确认听到",
            "没有听到"
        )
        // Either answer records the playback verdict and continues with recognition, so a failed
        // item does not stop the chain.
        dialog.setPositiveCallback {
            updateDetectState(getPromptView().detectListView.detectTTS, DetectState.ELIGIBLE)
            detectASR()
        }
        dialog.setNegativeCallback {
            updateDetectState(getPromptView().detectListView.detectTTS, DetectState.INELIGIBLE)
            detectASR()
        }
        dialog.show(childFragmentManager, null)
    }

    /**
     * Receives the single result of the one-shot location request started in getLocation.
     */
    private val bdAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                showSnackBar("定位失败，请打开定位/位置信息功能")
                stopLocation()
                return
            }
            LogTools.i(TAG, "location city = ${location.address.city}")
            val city = location.city
            // On a missing location or city, the service is stopped and the listener is
            // unregistered.
            if (city.isNullOrEmpty()) {
                showSnackBar("定位失败，未获取到城市信息")
                stopLocation()
                return
            }
            // The city goes to the view model as located (e.g. 北京市). The reply arrives as a
            // RemoteModel action in uiInfo.
            viewModel.checkPermission(city, isRemoteRecord())
            // On success only the service is stopped and this listener is unregistered.
            // isRemoteRecord is read when the location arrives, so the radio choice at that moment
            // decides the check.
            context?.let { it.stopService(Intent(it, LocationService::class.java)) }
            locationClient?.unRegisterLocationListener(this)
        }
    }

    /**
     * Used on failure and in onDestroyView; a null context or client just skips that step.
     */
    private fun stopLocation() {
        context?.let { it.stopService(Intent(it, LocationService::class.java)) }
        locationClient?.unRegisterLocationListener(bdAbstractLocationListener)
        locationClient?.stop()
    }

    private fun getLocation() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val isGPSDisabled = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkDisabled = !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Gives up only when both GPS and network providers are off; either one being enabled is
        // enough to try.
        if (isGPSDisabled && isNetworkDisabled) {
            getPromptView().snackBar("定位失败，请打开定位/位置信息功能")
            return
        }
        val context = requireContext()
        // The LocationService runs during the lookup and is stopped by the listener or by
        // stopLocation.
        context.startService(Intent(context, LocationService::class.java))
        // The client is built, configured and started on the main thread. locationClient is set
        // only after start, so a stopLocation before then finds it null.
        lifecycleScope.launch(Dispatchers.Main) {
            val loc = LocationClient(requireContext())
            val option = LocationClientOption().apply {
                // Address data and the newer reverse geocoding are requested because the listener
                // reads the city; once-only mode delivers a single result.
                setIsNeedAddress(true)
                setNeedNewVersionRgc(true)
                setOnceLocation(true)
                isNeedAltitude = false // 可选，设置定位时是否需要海拔信息
            }
            loc.locOption = option
            loc.registerLocationListener(bdAbstractLocationListener)//声明LocationListener监听类
            loc.start()
            locationClient = loc
        }
    }

    //判断是可视无线还是录音录像
    private fun isRemoteRecord(): Boolean {
        // Video-call recording when rbVideoCallRecord is checked; any other choice counts as
        // audio/video recording.
        return getPromptView().recordTypeGroup.checkedRadioButtonId == R.id.rbVideoCallRecord
    }

    private fun showLocationChooseDialog(response: RemoteModel) {
        val promptView = getPromptView()
        val userRtc = response.policyholderRtc ?: false
        val insuredRtc = response.insuredRtc ?: false
        // The room-choice dialog opens only for video-call recording with at least one party
        // flagged for RTC, and null flags count as false. Otherwise recording starts at once with
        // room 0 and everyone together.
        if (isRemoteRecord() && (userRtc || insuredRtc)) {// 可视无线进入
            LocationChooseDialog.newInstance(userRtc, insuredRtc).apply {
                locationCallback = { type ->
                    showRTCDialog(type)
                }
            }.also {
                // Kept so onDestroyView can drop the reference.
                locationChooseDialog = it
            }.show(childFragmentManager, null)
        } else {// 录音录像
            sendBroadcast(0, LocationType.ALL_TOGETHER, getCameraType())
        }
    }

    /**
     * 1 means the external camera, which needs both settings support and the external radio
     * checked; otherwise the value is 0.
     */
    private fun getCameraType() = if (DraraRaSDK.getSettings().supportExternalCamera && getPromptView().cameraGroup.checkedRadioButtonId == R.id.rbExternalCamera) 1 else 0

    /**
     * RTC信息(连接信息)
     */
    private fun showRTCDialog(locationType: LocationType) {
        // The share button sends the room to the mini program. The video-call button starts
        // recording with the room it reports and the chosen location type, then closes the dialog.
        RTCShareDialog.newInstance(locationType).apply {
            shareCallback = { roomId, roleType ->
                shareToWeChat(roomId, roleType)
            }
            videoCallCallback = {
                sendBroadcast(it, locationType, getCameraType())
                this.dismiss()
            }
        }.also {
            rtcShareDialog = it
        }.show(childFragmentManager, null)
    }

    fun showQRCodeDialog(bitmap: Bitmap) {
        QRCodeDialog.newInstance()
            .setImage(bitmap)
            .show(childFragmentManager, null)
    }

    private fun showSnackBar(message: String) {
        // Uses the activity's content view rather than getPromptView; when the fragment has no
        // activity, nothing is shown.
        activity?.findViewById<View>(android.R.id.content)?.snackBar(message)
    }

    private fun sendBroadcast(roomId: Int, locationType: LocationType, cameraType: Int) {
        Intent().apply {
            action = ACTION_START_RECORD
            putExtra(KEY_TRANSACTION_ID, args.transactionId)
            putExtra(KEY_RTC_ROOM_ID, roomId)
            putExtra(KEY_LOCATION_TYPE, locationType)
            putExtra(KEY_RECORD_INDEX, args.recordIndex)
            // Makes onResume pop this fragment when the user comes back from the recording screen.
            shouldDestroy = true
        }
        // The recording screen is reached through a deep link; for example, an on-site recording
        // with the external camera carries roomId=0 and cameraType=1.
        val destination = "drarara://dualrecord/record?transactionId=${args.transactionId}&roomId=$roomId&cameraType=$cameraType&locationType=$locationType&recordIndex=${args.recordIndex}".toUri()
        findNavController().navigate(destination)
    }

    /**
     * 分享给微信小程序(调微信SDK)
     */
    private fun shareToWeChat(roomId: Int, roleType: RoleType) {
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = DraraRaSDK.weChat.webpageUrl              // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = DraraRaSDK.weChat.miniProgramType.type// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = DraraRaSDK.weChat.miniProgramId         // 小程序原始id
        // The page path carries roleType.toUserId(roomId) as its id parameter.
        miniProgramObj.path = "pages/index/index?id=${roleType.toUserId(roomId)}"                // 小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "通话编号:$roomId"// 小程序消息title
        msg.description = "通话编号：$roomId" // 小程序消息desc
        val stream = ByteArrayOutputStream().apply {
            use {
                // The share picture is decoded from resources and compressed to JPEG at quality 80
                // to become the message thumbnail.
                BitmapFactory.decodeResource(requireContext().resources, R.drawable.drarara_ic_wechat_share_picture).compress(Bitmap.CompressFormat.JPEG, 80, this)
            }
        }
        msg.thumbData = stream.toByteArray() // 小程序消息封面图片
        val req = SendMessageToWX.Req()
        // The timestamp suffix gives each share request a different transaction value.
        req.transaction = "miniProgram${System.currentTimeMillis()}" // transaction字段用于唯一标识一个请求
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession  // 目前支持会话
        // The API object is created for each share with the configured app id.
        val api = WXAPIFactory.createWXAPI(context, DraraRaSDK.weChat.appId)
        api.sendReq(req)
    }

    private fun showWiFiConfigDialog() {
        WiFiConfigDialog.newInstance()
            .apply {
                confirmCallback = { account, password ->
                    lifecycleScope.launch {
                        // The QR code is generated in the fragment's lifecycle scope from the
                        // entered account and password.
                        generateWiFiQrCode(this@PromptFragment, account, password)
                    }
                }
            }
            .show(childFragmentManager, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases what the checks and the location lookup may have started: the sensor listener,
        // the pending light job, playback, and the location client and service. Dialog references
        // are then dropped.
        stopDetectLight()
        brightnessJob?.cancel()
        brightnessJob = null
        viewModel.stopTTSPlay()
        stopLocation()
        locationClient = null
        rtcShareDialog = null
        locationChooseDialog = null
        hideLoadingByDelay(0)
    }

    override fun onResume() {
        super.onResume()
        // True only after sendBroadcast has navigated away; returning here pops this screen, so
        // the user lands on the one before it.
        if (shouldDestroy) {
            findNavController().navigateUp()
        }
    }

}
