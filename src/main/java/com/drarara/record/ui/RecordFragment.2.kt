package com.drarara.record.ui

import adapter.ItemAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarara.data.service.LocationService
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toUserId
import com.drarara.media.MediaManager
import com.drarara.record.data.type.RecognitionSource
import com.drarara.record.ui.tab.TabModel
import com.drarara.record.viewmodel.RecordViewModel
import com.weltevo.base.extension.hideSystemBars
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordFragment() : Fragment() {
    internal lateinit var containerView: RecordContainerView
    private var needExit = false
    /**
     * Built on first use from navArgs, which throws if the fragment has no arguments yet.
     */
    internal val recordViewModel by lazy { recordViewModel(args.reportNo, args.points, args.videoNeedUploadTime, policyHolderUserId, insuredUsrId) }
    internal val args by navArgs<RecordFragmentArgs>()
    private val transactionId by lazy { transactionId() }
    internal val rtcRoomId by lazy { rtcRoombId(args.reportNo, transactionId) }
    internal val locationType by lazy { clientType.locationType(args.roomType) }
    private val tabItems by lazy { ArrayList<TabModel>() }
    private val tabAdapter by lazy { ItemAdapter() }
    private val tipItems by lazy { ArrayList<Any>() }
    private val tipAdapter by lazy { ItemAdapter() }
    private val tipLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    internal val mediaManager by lazy { mediaManagerLocal(rtcRoomId, ::notifyMediaRecognition) }
    internal val fileName by lazy { paramsUtil().getPicId(args.reportNo, transactionId) }
    /**
     * For example, videoPath "/v" and fileName "f" give "/v/f".
     */
    private val videoOutputPath by lazy { File(videoPath).absolutePath.plus("/$fileName") }
    internal val trtcUserId by lazy { trtcUserId(policyHolderUserId, insuredUsrId) }

    private fun exit() {
        // The flag is set before navigating up, so it already holds when the fragment is torn
        // down.
        needExit = true
        showSystemBars()
        lifecycleScope.launch(Dispatchers.Main) { findNavController().navigateUp() }
    }

    private fun getLocation() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val ok1 = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val ok2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // With neither GPS nor network location on, only a toast is shown and LocationService is
        // never started.
        if (!ok1 && !ok2) {
            containerView.showToast("定位失败，请打开定位/位置信息功能")
            return
        }

        val context = requireContext()
        context.startService(Intent(context, LocationService::class.java))

        // The service is started before the fetch. The fetch is tied to this fragment's lifecycle,
        // so it is cancelled once the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.Main) { LocationService.fetchLocation(context, this@RecordFragment) }
    }

    // RTC user id of the role whose remote stream is the given recognition source, or null if none.
    private fun getUserId(source: RecognitionSource) = when (locationType) {
        LocationType.WITH_POLICYHOLDER -> if (source == RecognitionSource.REMOTE_1) RoleType.INSURED else null
        LocationType.POLICYHOLDER_WITH_INSURED, LocationType.WITH_INSURED -> if (source == RecognitionSource.REMOTE_1) RoleType.POLICYHOLDER else null // 本人带被保人
        LocationType.SEPARATE_EACH_OTHER -> if (source == RecognitionSource.REMOTE_1) RoleType.POLICYHOLDER else if (source == RecognitionSource.REMOTE_2) RoleType.INSURED else null
        // No source maps to a role here, so this case always yields null.
        LocationType.ALL_TOGETHER -> null
    }?.let { roleType -> roleType.toUserId(rtcRoomId) }

    private fun hideSystemBars() { lifecycleScope.launch(Dispatchers.Main) { requireActivity().window.hideSystemBars() } }

    private fun init() {
        // containerView must be assigned before getLocation runs, because getLocation may toast
        // through it and a lateinit read before assignment throws.
        initView()
        initViewModel()
        getLocation()
        initNetworkSignal()
    }

    /**
     * testNetwork runs on the IO dispatcher, off the main thread.
     */
    private fun initNetworkSignal() { lifecycleScope.launch(Dispatchers.IO) { testNetwork() } }
}
