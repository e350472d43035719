/*
 * Keeps a recording screen's state in lazy values that are built from navigation arguments on
 * first use. One transaction id feeds both the RTC room id and the file name, and that file name
 * names the video output file.
 */
package com.drarara.record.ui

import adapter.ItemAdapter
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarara.record.ui.tab.TabModel
import java.io.File

class RecordFragment() : Fragment() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var containerView: RecordContainerView
    private var needExit = false
    internal val recordViewModel by lazy { recordViewModel(args.reportNo, args.points, args.videoNeedUploadTime, policyHolderUserId, insuredUsrId) }
    internal val args by navArgs<RecordFragmentArgs>()
    /**
     * Computed only once, so the room id and the file name share the same value.
     */
    private val transactionId by lazy { transactionId() }
    internal val rtcRoomId by lazy { rtcRoombId(args.reportNo, transactionId) }
    internal val locationType by lazy { clientType.locationType(args.roomType) }
    private val tabItems by lazy { ArrayList<TabModel>() }
    private val tabAdapter by lazy { ItemAdapter() }
    private val tipItems by lazy { ArrayList<Any>() }
    private val tipAdapter by lazy { ItemAdapter() }
    /**
     * Uses requireContext, so first access must come after the fragment is attached, or it throws.
     */
    private val tipLayoutManager by lazy { LinearLayoutManager(requireContext()) }
    internal val mediaManager by lazy { mediaManagerLocal(rtcRoomId, ::notifyMediaRecognition) }
    internal val fileName by lazy { paramsUtil().getPicId(args.reportNo, transactionId) }
    private val videoOutputPath by lazy { File(videoPath).absolutePath.plus("/$fileName") }
    internal val trtcUserId by lazy { trtcUserId(policyHolderUserId, insuredUsrId) }
}
