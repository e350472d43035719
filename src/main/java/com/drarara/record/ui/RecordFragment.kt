package com.drarara.record.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.toUserId
import com.drarara.media.MediaManager
import com.drarara.media.camera.CameraManager
import com.drarara.media.camera.TRTCCameraManager
import com.drarara.media.camera.XiaoYuanCameraManager
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.data.UserType
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.ui.dialog.DisplayPictureView
import com.drarara.record.ui.dialog.LocalSignatureView
import com.drarara.record.ui.dialog.PDFView
import com.drarara.record.ui.dialog.QrCodeView
import com.drarara.record.ui.dialog.WebDialogView
import com.drarara.record.ui.tab.TabBindView
import com.drarara.record.ui.tab.TabModel
import com.drarara.record.ui.type.audit.AuditItemModel
import com.drarara.record.ui.type.audit.AuditItemViewBind
import com.drarara.record.ui.type.audit.AuditScoreItemViewBind
import com.drarara.record.ui.type.audit.AuditScoreModel
import com.drarara.record.ui.type.template.CopyItemViewBind
import com.drarara.record.ui.type.template.FaceIDItemViewBind
import com.drarara.record.ui.type.template.IDCardItemViewBind
import com.drarara.record.ui.type.template.SignVoiceItemViewBind
import com.drarara.record.ui.type.template.SignatureItemViewBind
import com.drarara.record.ui.type.template.TextItemViewBind
import com.drarara.record.ui.type.template.VoiceItemViewBind
import com.drarara.record.viewmodel.RecordViewModel
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.view.LoadingView
import kotlinx.coroutines.Job
import android.os.Environment
import java.io.File

class RecordFragment : Fragment() {

    private val TAG = RecordFragment::class.simpleName ?: "RecordFragment"
    private val recordViewModel by viewModels<RecordViewModel>()
    val args by navArgs<RecordFragmentArgs>()

    lateinit var containerView: RecordContainerView

    private var isShowDialog = false
    private var loadingView: LoadingView? = null
    private var localSignatureView: LocalSignatureView? = null
    private var pdfView: PDFView? = null
    private var pictureDisplayView: DisplayPictureView? = null
    private var qrCodeView: QrCodeView? = null
    private var recordObserver: Observer<LiveDataEvent<RecordModel>>? = null
    private var voiceRecognizeJob: Job? = null
    private var webDialogView: WebDialogView? = null

    private val transactionId by lazy { args.transactionId }

    /**
     * Only a positive roomId counts as a video call; zero or a negative id does not.
     */
    private val isVideoCall by lazy { args.roomId > 0 }

    val locationType: LocationType by lazy { args.locationType }

    // 是否准备退出
    private var needExit = false

    private val tabTouchListener = TabTouchListener()

    // 业务操作items
    private val tabItems by lazy {
        ArrayList<TabModel>()
    }
    private val tabAdapter by lazy {
        // The adapter holds tabItems itself, so changes to that list appear only after the adapter
        // is notified.
        MultiTypeAdapter(tabItems)
            .also { adapter ->
                adapter.register(TabModel::class.java, TabBindView())
            }
    }

    // 各个阶段的提醒操作items
    private val tipItems by lazy {
        ArrayList<Any>()
    }
    private val tipAdapter by lazy {
        // TipWrapModel maps to several binders, and TipAdapterClassLinker picks one per item; the
        // audit models each have a single binder.
        MultiTypeAdapter(tipItems)
            .also { adapter ->
                adapter.register(TipWrapModel::class)
                    .to(
                        TextItemViewBind(),
                        VoiceItemViewBind(),
                        SignatureItemViewBind(),
                        SignVoiceItemViewBind(),
                        CopyItemViewBind(),
                        IDCardItemViewBind(),
                        FaceIDItemViewBind()
                    )
                    .withKotlinClassLinker(TipAdapterClassLinker)
                adapter.register(AuditScoreModel::class.java, AuditScoreItemViewBind())
                adapter.register(AuditItemModel::class.java, AuditItemViewBind())
            }
    }
    private val tipLayoutManager by lazy {
        LinearLayoutManager(context).apply {
            isSmoothScrollbarEnabled = true
        }
    }

    val rtcRoomId: Int by lazy {
        args.roomId
    }

    /**
     * First read needs containerView already assigned and the fragment attached, because the lazy
     * block reads containerView and calls requireContext, both of which throw otherwise.
     */
    private val mediaManager: MediaManager by lazy {
        val previewAndUserModel = PreviewAndUserModel(
            containerView.salesmanPreview.preview,
            containerView.salesmanPreview.faceGraphicOverlay,
            UserType.LOCAL,
            RoleType.SALESMAN.toUserId(rtcRoomId)
        )
        // Any nonzero cameraType selects XiaoYuanCameraManager; only zero selects
        // TRTCCameraManager.
        val cameraManager: CameraManager = if (args.cameraType != 0) {
            XiaoYuanCameraManager("YHY1031", previewAndUserModel.preview)
        } else {
            TRTCCameraManager(previewAndUserModel.preview)
        }
        MediaManager(
            requireContext().applicationContext,
            cameraManager,
            previewAndUserModel
        )
    }
    /**
     * The timestamp is taken once, on first access, so every later read gives the same name, e.g.
     * transactionId "T1" at 1234 ms gives "T1_1234".
     */
    val fileName by lazy {
        "${transactionId}_${System.currentTimeMillis()}"
    }
    /**
     * Built from fileName, so it reuses the same timestamp and ends in ".mp4" under the app's DCIM
     * files directory.
     */
    private val videoOutputPath by lazy {
        "${requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}$fileName.mp4"
    }

    /**
     * roomId 42 gives "salesman_42".
     */
    private val trtcUserId by lazy {
        "salesman_$rtcRoomId"
    }

    /**
     * Starts at -1, before any tip has been set.
     */
    private var currentTipId = -1

}
