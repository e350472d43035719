package com.drarara.record.ui

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.drarara.media.LogTools
import com.drarara.record.data.model.RecordModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.drarara.record.ui.dialog.WebDialogView
import com.weltevo.base.data.LiveDataEvent
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permission.PermissionCallback
import permission.PermissionRequest

class RecordFragment() : Fragment() {
    private var webDialogView: WebDialogView? = null
    private var needExit = false
    private val tabTouchListener = TabTouchListener()
    internal lateinit var containerView: RecordContainerView
    private lateinit var recordObserver: Observer<LiveDataEvent<RecordModel>>
    private val TAG = ""

    // Maps the measured response time to a signal level, then checks again every five seconds.
    private suspend fun testNetwork() {
        val elapsedTimeMs = requestNetwork()
        when {
            // A zero time gets the lowest level, the same as anything over 5000 ms; 1500 ms gives
            // level 3 and 800 ms gives level 4.
            elapsedTimeMs == 0 -> setSignal(1, elapsedTimeMs)
            elapsedTimeMs > 5000 -> setSignal(1, elapsedTimeMs)
            elapsedTimeMs > 2000 -> setSignal(2, elapsedTimeMs)
            elapsedTimeMs > 1000 -> setSignal(3, elapsedTimeMs)
            else -> setSignal(4, elapsedTimeMs)
        }
        delay(5000L)
        // Re-measures every five seconds until the calling coroutine is cancelled.
        testNetwork()
    }

    private fun updateFaceIdInfo(bitmap: Bitmap) {
        recordViewModel.updateFaceIDAuthState(bitmap)
    }

    private fun updateIDCardInfo(bitmap: Bitmap) {
        recordViewModel.updateIDCardRecognizeState(bitmap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mediaManager.onActivityResult(requestCode, resultCode, data, RecordTipObserver(this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return RecordContainerView(requireContext()).also {
            // Kept for later callbacks such as the permission toasts and onDestroyView.
            containerView = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogTools.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mediaManager.release()
        // The observer may never have been assigned, so the check lets teardown run without a
        // lateinit exception.
        if (::recordObserver.isInitialized) {
            recordViewModel.record.removeObserver(recordObserver)
        }
        containerView.tabPager.removeOnItemTouchListener(tabTouchListener)
        webDialogView?.destroy()
    }

    @Subscribe
    fun onMessageEvent(event: RecordActionEvent) {
        when (event.actionType) {
            RecordActionType.CHECK -> {
                recordViewModel.checkSecondTip(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.AUDIO_PLAY -> {
                recordViewModel.clickActionAudio(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.URL_CLICK -> {
                // A click without a URL is ignored.
                event.url?.let {
                    recordViewModel.urlClickInfo(event.tipWrapModel, it, event.itemIndex)
                }
            }
            RecordActionType.VOICE_RECOGNIZE -> {
                recordViewModel.startVoiceRecognize(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.ID_CARD_RECOGNIZE -> {
                recordViewModel.startIDCardRecognize(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.SIGNATURE_RESULT -> {
                recordViewModel.obtainSignatureResult(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.LOCAL_SIGNATURE -> {
                recordViewModel.obtainLocalSignatureInfo(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.QR_CODE_SIGNATURE -> {
                recordViewModel.obtainQRCode(event.tipWrapModel, event.itemIndex)
            }
            // ID card and face captures both take a snapshot of the tip's template.
            RecordActionType.ID_CARD_CAPTURE -> {
                snapshot(event.tipWrapModel.tip.template)
            }
            RecordActionType.FACE_ID_CAPTURE -> {
                snapshot(event.tipWrapModel.tip.template)
            }
            RecordActionType.RERECORD -> {
                recordViewModel.rerecord(event.tipWrapModel)
            }
            else -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering only while started, and unregistering in onStop, keeps EventBus from being
        // registered twice and stops events from reaching a stopped fragment.
        EventBus.getDefault().register(this)
        // A pending exit is carried out once the fragment is visible again.
        if (needExit) {
            exit()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        recordViewModel.finishRecord()
        recordViewModel.stopTTSPlay()
        // Undoes the landscape lock and hidden bars set in onViewCreated, so the host screen
        // returns to normal.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        showSystemBars()
        LogTools.i(TAG, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogTools.i(TAG, "args = $args")

        val activity = requireActivity()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        hideSystemBars()

        // Bound to this fragment's lifecycle, so back handling stops when the fragment is
        // destroyed.
        activity.onBackPressedDispatcher.addCallback(this) {
            showExitDialogFragment()
        }

        PermissionRequest(activity).apply {
            permission(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }.request(object : PermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                // Setup runs only when every requested permission is granted; otherwise it shows a
                // toast instead.
                if (allGranted) {
                    init()
                } else {
                    containerView.showToast("双录需要麦克风、定位和相机权限才能正常运行")
                }
            }

            override fun onDenied(permissions: List<String>, doNotAsk: Boolean) {
                containerView.showToast("双录需要麦克风、定位和相机权限才能正常运行")
            }
        })
    }
}
