/*
 * Runs a recording session screen: once permissions are granted it wires the bottom tool, the tab
 * and tip lists, the view model's LiveData streams, location reporting and a repeating network
 * probe. The view model's record, tip, request, recognition and PDF streams decide which dialog
 * views, previews and overlays appear, while EventBus events from list items and dialog views are
 * passed back to the view model. MediaManager owns the camera, screen capture, audio, face and
 * voice recognition and the TRTC room. Dialog views are cached in nullable fields and reused until
 * a close event clears them, and isShowDialog lets only one SimpleDialog open at a time.
 * containerView must exist before mediaManager is first read, so media work can only start after
 * onCreateView.
 */
package com.drarara.record.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.location.LocationManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.drarara.data.DraraRaSDK
import com.drarara.data.model.Template
import com.drarara.data.model.UIModel
import com.drarara.data.service.LocationService
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.TemplateType
import com.drarara.data.type.toRoleType
import com.drarara.data.type.toUserId
import com.drarara.media.LogTools
import com.drarara.media.MediaManager
import com.drarara.media.asr.OnASRCallback
import com.drarara.media.camera.CameraManager
import com.drarara.media.camera.TRTCCameraManager
import com.drarara.media.camera.XiaoYuanCameraManager
import com.drarara.media.data.PreviewAndUserModel
import com.drarara.media.data.UserType
import com.drarara.media.face.FrameType
import com.drarara.media.face.graphic.GraphicOverlay
import com.drarara.media.screen.ScreenCapture
import com.drarara.media.trtc.TRTCParamBean
import com.drarara.record.R
import com.drarara.record.data.model.AudioActionState
import com.drarara.record.data.model.LocalSignWrapModel
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.RecordStopActionState
import com.drarara.record.data.model.TencentSigErrorModel
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.WeChatQRCodeModel
import com.drarara.record.data.model.WebWrapModel
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.drarara.record.eventbus.RecordMessageEvent
import com.drarara.record.eventbus.RecordScrollEvent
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
import com.drarara.record.viewmodel.im.IMErrorModel
import com.drarara.record.viewmodel.im.IMModel
import com.drarara.record.viewmodel.im.getIMRecognizeUserId
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.hideSystemBars
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.showSystemBars
import com.weltevo.base.view.LoadingView
import com.weltevo.base.view.dialog.SimpleDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permission.PermissionCallback
import permission.PermissionRequest

/**
 * EventBus subscribers below receive events only between onStart and onStop, because registration
 * and unregistration happen there.
 */
class RecordFragment : Fragment() {

    /**
     * simpleName is null for anonymous classes, so the literal is the fallback tag.
     */
    internal val TAG = RecordFragment::class.simpleName ?: "RecordFragment"
    /**
     * Scoped to this fragment, so the view model lives as long as the fragment instance, not just
     * its view.
     */
    internal val recordViewModel by viewModels<RecordViewModel>()
    /**
     * Navigation arguments; most lazy values below are read from them on first use.
     */
    val args by navArgs<RecordFragmentArgs>()

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var containerView: RecordContainerView

    /**
     * Shared by the exit, IM error, skip and user-sig dialogs: a second request is ignored while
     * one is open, and both buttons of each dialog reset it.
     */
    private var isShowDialog = false
    /**
     * Created on first need and kept; later requests with showLoadingView false hide this same
     * instance.
     */
    private var loadingView: LoadingView? = null
    private var localSignatureView: LocalSignatureView? = null
    private var pdfView: PDFView? = null
    private var pictureDisplayView: DisplayPictureView? = null
    private var qrCodeView: QrCodeView? = null
    /**
     * Registered with observeForever in initViewModel and removed in onDestroyView; the
     * isInitialized check there covers the case where init never ran.
     */
    private lateinit var recordObserver: Observer<LiveDataEvent<RecordModel>>
    /**
     * Set when the recognizer reports start and cancelled when it reports stop.
     */
    private var voiceRecognizeJob: Job? = null
    private var webDialogView: WebDialogView? = null

    private val transactionId by lazy { args.transactionId }

    /**
     * A room id above 0 marks a video call; 0 or below skips the room id label and the location
     * observer.
     */
    internal val isVideoCall by lazy { args.roomId > 0 }

    val locationType: LocationType by lazy { args.locationType }

    // 是否准备退出
    private var needExit = false

    /**
     * Added to tabPager in initView and removed in onDestroyView, so it is attached once per view.
     */
    private val tabTouchListener = TabTouchListener()

    // 业务操作items
    private val tabItems by lazy {
        // Replaced as a whole each time a record model carries a tab list.
        ArrayList<TabModel>()
    }
    private val tabAdapter by lazy {
        // Every entry is a TabModel bound through TabBindView.
        MultiTypeAdapter(tabItems)
            .also { adapter ->
                adapter.register(TabModel::class.java, TabBindView())
            }
    }

    // 各个阶段的提醒操作items
    private val tipItems by lazy {
        // Holds either the single current TipWrapModel or the audit list, never both, since each
        // update clears it first.
        ArrayList<Any>()
    }
    private val tipAdapter by lazy {
        // TipWrapModel has seven possible binders and TipAdapterClassLinker picks one per item;
        // audit items use their own two binders.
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
        // Also consulted by the scroll event handler before smooth scrolling the tip list.
        LinearLayoutManager(context).apply {
            isSmoothScrollbarEnabled = true
        }
    }

    /**
     * Same value as args.roomId; passed to toUserId so every role's RTC user id is built from this
     * room.
     */
    val rtcRoomId: Int by lazy {
        args.roomId
    }

    internal val mediaManager: MediaManager by lazy {
        // The local preview and face overlay come from the salesman preview, so this lazy value
        // must not be read before onCreateView has set containerView.
        val previewAndUserModel = PreviewAndUserModel(
            containerView.salesmanPreview.preview,
            containerView.salesmanPreview.faceGraphicOverlay,
            UserType.LOCAL,
            RoleType.SALESMAN.toUserId(rtcRoomId)
        )
        // Any non-zero cameraType selects the XiaoYuan manager on the salesman preview; 0 falls
        // back to TRTC camera capture.
        val cameraManager: CameraManager = if (args.cameraType != 0) {
            XiaoYuanCameraManager("YHY1031", previewAndUserModel.preview)
        } else {
            TRTCCameraManager(previewAndUserModel.preview)
        }
        // Built on the application context so the manager does not hold the activity.
        MediaManager(
            requireContext().applicationContext,
            cameraManager,
            previewAndUserModel
        )
    }
    /**
     * Fixed at first use: transactionId "T1" read at 1234567890123 ms gives "T1_1234567890123".
     */
    val fileName by lazy {
        "${transactionId}_${System.currentTimeMillis()}"
    }
    /**
     * The video file is fileName plus ".mp4" inside the app-specific external DCIM folder.
     */
    private val videoOutputPath by lazy {
        "${requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM)}${File.separator}$fileName.mp4"
    }

    /**
     * For room 42 this is "salesman_42"; it is used both for TRTC params and for requesting a new
     * user signature.
     */
    internal val trtcUserId by lazy {
        "salesman_$rtcRoomId"
    }

    /**
     * Starts at -1 so the first tip counts as a change.
     */
    private var currentTipId = -1


    /**
     * needExit is set first so that, if the fragment is stopped before navigation completes,
     * onStart calls exit again.
     */
    private fun exit() {
        needExit = true
        showSystemBars()
        lifecycleScope.launch(Dispatchers.Main) { findNavController().navigateUp() }
    }

    /**
     * Location is started only when GPS or network location is enabled; with both off the user
     * gets a toast and nothing starts.
     */
    private fun getLocation() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val ok1 = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val ok2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        if (!ok1 && !ok2) {
            containerView.showToast("定位失败，请打开定位/位置信息功能")
            return
        }

        val context = requireContext()
        // The location service is started before the coroutine calls startLocation with the same
        // context.
        context.startService(Intent(context, LocationService::class.java))

        lifecycleScope.launch(Dispatchers.Main) { startLocation(context, this@RecordFragment) }
    }

    // RTC user id of the role whose remote stream is the given recognition source, or null if none.
    private fun getUserId(source: RecognitionSource) = when (locationType) {
        LocationType.WITH_POLICYHOLDER -> if (source == RecognitionSource.REMOTE_1) RoleType.INSURED else null
        LocationType.POLICYHOLDER_WITH_INSURED, LocationType.WITH_INSURED -> if (source == RecognitionSource.REMOTE_1) RoleType.POLICYHOLDER else null // 本人带被保人
        // Only the separated layout maps REMOTE_2; LOCAL and ALL give null in every layout, as
        // does every source when everyone is together.
        LocationType.SEPARATE_EACH_OTHER -> if (source == RecognitionSource.REMOTE_1) RoleType.POLICYHOLDER else if (source == RecognitionSource.REMOTE_2) RoleType.INSURED else null
        LocationType.ALL_TOGETHER -> null
    }?.let { roleType -> roleType.toUserId(rtcRoomId) }

    /**
     * Posted to the main thread through the lifecycle scope, so it does nothing once the fragment
     * lifecycle is destroyed.
     */
    private fun hideSystemBars() { lifecycleScope.launch(Dispatchers.Main) { requireActivity().window.hideSystemBars() } }

    /**
     * Called only after every permission is granted. Views and adapters are set up before
     * observers so early LiveData values find their adapters ready; location and the network probe
     * start last.
     */
    private fun init() {
        initView()
        initViewModel()
        getLocation()
        initNetworkSignal()
    }

    /**
     * The probe does blocking network I/O, so it runs on the IO dispatcher and loops until the
     * lifecycle scope ends.
     */
    private fun initNetworkSignal() { lifecycleScope.launch(Dispatchers.IO) { testNetwork() } }

    private fun initView() {
        containerView.bottomTool.apply {
            switchCamera.onClick {
                // Reads the current facing first and asks for the opposite one.
                val frontCamera = mediaManager.cameraManager.isFrontCamera()
                mediaManager.cameraManager.switchCamera(!frontCamera)
            }
            nextStep.onClick {
                // Before recording starts this button begins recording; afterwards it advances the
                // view model's step.
                if (recordViewModel.recordState == RecordState.WAIT) {
                    startRecord()
                } else {
                    recordViewModel.onNextStep()
                }
            }
            previousStep.onClick {
                // In the waiting state going back means leaving, so it opens the exit confirmation
                // instead of stepping back.
                if (recordViewModel.recordState == RecordState.WAIT) {
                    showExitDialogFragment()
                } else {
                    recordViewModel.onPreviousStep()
                }
            }
        }

        if (isVideoCall) {
            containerView.bottomTool.setRTCRoomId(rtcRoomId.toString())
        }

        // A transparent 1dp divider only adds spacing between the horizontal tabs.
        MaterialDividerItemDecoration(requireContext(), MaterialDividerItemDecoration.HORIZONTAL).apply {
            dividerThickness = 1.dp
            dividerColor = requireContext().colorInt(android.R.color.transparent)
        }.also {
            containerView.apply {
                tabPager.adapter = tabAdapter
                tabPager.addOnItemTouchListener(tabTouchListener)
                tabPager.addItemDecoration(it)
                tipPager.adapter = tipAdapter
                tipPager.layoutManager = tipLayoutManager
                // Tells the preview whether the non-TRTC camera manager is in use, matching the
                // choice made for mediaManager.
                initLocalPreview(args.cameraType != 0)
                salesmanPreview.setLocation(locationType, RoleType.SALESMAN)
            }
        }
    }

    /**
     * Registers every view model stream; record alone uses observeForever so its one-shot actions
     * still arrive while the view lifecycle is paused, while the other streams stop with the view.
     */
    private fun initViewModel() {
        lifecycleScope.launch {
            onMainPage()
        }
        recordViewModel.run {
            recordObserver = Observer(::onRecordChanged)
            record.observeForever(recordObserver)
            secondTips.observe(viewLifecycleOwner, ::onTipChanged)
            pdfDialog.observe(viewLifecycleOwner, ::onPdfChanged)
            requestState.observe(viewLifecycleOwner, ::onUiModelChanged)
            recognize.observe(viewLifecycleOwner, ::onRecognitionChanged)
            // Messages are one-shot events, so a redelivered event does not show its toast twice.
            message.observe(viewLifecycleOwner) { event -> event?.let { initViewModelLambda19(this@RecordFragment, it) } }
            skip.observe(viewLifecycleOwner) { initViewModelLambda21(this@RecordFragment, it) }
            // Audit results replace the tip list.
            audit.observe(viewLifecycleOwner) { initViewModelLambda22(this@RecordFragment, it) }
            // Location updates are only relevant when other roles join over RTC.
            if (isVideoCall) {
                location.observe(viewLifecycleOwner) { initViewModelLambda23(this@RecordFragment, it) }
            }
        }
    }

    /**
     * Handles the model in two passes: the one-shot action is taken once through
     * getContentIfNotHandled, while peekContent re-applies state and tabs on every delivery,
     * including repeats.
     */
    private fun onRecordChanged(model: LiveDataEvent<RecordModel>) {
        model.getContentIfNotHandled()?.let {
            when (it.action) {
                RecordAction.EXIT -> showExitDialogFragment()
                RecordAction.PREVIOUS -> {
                    // Stepping back clears open dialogs and face and ID-card overlays on the
                    // salesman and policyholder previews.
                    containerView.hideDialog()
                    containerView.salesmanPreview.hideFaceSize()
                    containerView.policyholderPreview.hideFaceSize()
                    containerView.salesmanPreview.hideCameraPreviewIDCardForeground()
                    containerView.policyholderPreview.hideCameraPreviewIDCardForeground()
                }
                RecordAction.FINISHING -> {
                    // Media is torn down in order: the recording is stopped, then TRTC, then
                    // everything is released.
                    LogTools.i(TAG, "RecordAction.FINISHING")
                    mediaManager.stopRecord()
                    mediaManager.stopTrtc()
                    mediaManager.release()
                }
                RecordAction.FINISHED -> {
                    LogTools.i(TAG, "RecordAction.FINISHED")
                    exit()
                }
                else -> {}
            }
        }

        // A null state or tab list leaves the current buttons or tabs unchanged.
        model.peekContent().run {
            this.state?.let {
                setBottomButton(it)
            }

            this.tabs?.let {
                tabItems.clear()
                tabItems.addAll(it)
                tabAdapter.notifyDataSetChanged()

                // Every selected tab triggers a scroll, so with tabs 1 and 3 selected the list
                // ends at position 3.
                tabItems.forEachIndexed { index, tab ->
                    if (tab.tabSelected) {
                        containerView.tabPager.scrollToPosition(index)
                    }
                }
            }
        }
    }

    /**
     * The tip list is rebuilt from one model each time; the audit observer fills it differently.
     */
    private fun onTipChanged(model: TipWrapModel) {
        tipItems.clear()

        // Dialogs are closed and the bottom tool re-enabled only when the tip id changes;
        // repeating the same id keeps any open dialog. Because currentTipId starts at -1, the first
        // tip always closes dialogs.
        if (currentTipId != model.tip.id) {
            currentTipId = model.tip.id
            containerView.hideDialog()
            containerView.bottomTool.isEnabled = true
        }

        // After this the list holds exactly one item, the new tip.
        tipItems.add(model)
        tipAdapter.notifyDataSetChanged()
    }

    private fun onUiModelChanged(model: UIModel<*>) {
        (model.info as? WeChatQRCodeModel)?.let {
            showQRCode(it)
        }
        (model.info as? LocalSignWrapModel)?.let {
            showLocalSignatureView(it)
        }
        (model.info as? WebWrapModel)?.let {
            showWebDialogView(it)
        }
        (model.info as? PictureDisplayModel)?.let {
            showAgentLicense(it)
        }
        (model.info as? TencentSigModel)?.let {
            // A user signature model starts the preview, audio and screen capture chain that later
            // joins TRTC.
            startScreenCapture(it)
        }
        // Loading state is applied on every model: shown when requested, otherwise the cached
        // loading view is hidden if it exists.
        if (model.showLoadingView) {
            showLoadingView()
        } else {
            loadingView?.let {
                containerView.hideDialog(it)
            }
        }
        // Error actions open a confirm dialog: retry for signature errors, exit for IM errors.
        model.action?.let {
            when (it) {
                is TencentSigErrorModel -> showUserSigErrorDialog(it.message)
                is IMErrorModel -> showIMErrorDialog(it)
                else -> {}
            }
        }
    }

    private fun onRecognitionChanged(model: RecognitionActionModel) {
        // Each recognition kind dispatches to a start or stop helper; any other action value is
        // ignored.
        when (model.type) {
            is Recognize.VoiceRecognize -> {
                when (model.action) {
                    RecognitionAction.START -> startVoiceRecognize(model.source)
                    RecognitionAction.STOP -> stopVoiceRecognize()
                    else -> {}
                }
            }
            is Recognize.FaceRecognize -> {
                when (model.action) {
                    RecognitionAction.START -> startFaceRecognize(model.source)
                    RecognitionAction.STOP -> stopFaceRecognize(model.source)
                    else -> {}
                }
            }
            is Recognize.IDCardRecognize -> {
                when (model.action) {
                    RecognitionAction.START -> startIDCardRecognize(model.source)
                    RecognitionAction.STOP -> stopIDCardRecognize(model.source)
                    else -> {}
                }
            }
            is Recognize.FaceIDAuthRecognize -> {
                when (model.action) {
                    RecognitionAction.START -> startFaceIDRecognize(model.source)
                    RecognitionAction.STOP -> stopFaceIDRecognize(model.source)
                    else -> {}
                }
            }
        }
    }

    private fun onPdfChanged(model: PDFWrapModel) {
        // An open PDF view is updated in place; a closed one is reopened only while reading is not
        // finished, so a finished document is not shown again.
        if (pdfView?.visibility == View.VISIBLE) {
            pdfView?.updateState(model)
        } else {
            if (!model.isReadFinished) {
                showPDF(model)
            }
        }
    }

    private fun initViewModelLambda19(fragment: RecordFragment, event: LiveDataEvent<String>) {
        // Consumed once, so a redelivered event shows no second toast.
        event.contentIfNotHandled?.let {
            fragment.containerView.showToast(it)
        }
    }

    private fun initViewModelLambda21(fragment: RecordFragment, event: LiveDataEvent<String>) {
        // The event text becomes the skip dialog's message.
        event.contentIfNotHandled?.let { fragment.showSkipDialog(it) }
    }

    private fun initViewModelLambda22(fragment: RecordFragment, t: ArrayList<Any>) {
        // Audit results take the place of whatever tips were shown.
        fragment.tipItems.clear()
        fragment.tipItems.addAll(t)
        fragment.tipAdapter.notifyDataSetChanged()
    }

    private fun initViewModelLambda23(fragment: RecordFragment, location: IMModel.Location) {
        // User ids that map to no role are dropped; otherwise the address goes to the matching
        // role's preview.
        val roleType: RoleType = location.userId.toRoleType ?: return
        when (roleType) {
            RoleType.SALESMAN -> {
                fragment.containerView.salesmanPreview.showAddress(location.address)
            }

            RoleType.POLICYHOLDER -> {
                fragment.containerView.policyholderPreview.showAddress(location.address)
            }

            RoleType.INSURED -> {
                fragment.containerView.insuredPreview.showAddress(location.address)
            }

            else -> {}
        }
    }
    private fun onActivityResultLambda25(fragment: RecordFragment) {
        // Runs when MediaManager reports its activity result handled, saving files once the
        // recording has stopped.
        fragment.recordViewModel.saveFilesAfterStopRecord()
    }

    // Time in ms needed to open a connection; 0 when it fails.
    private fun requestNetwork(): Int {
        var costTime = 0
        // Kept outside the try so the finally block can disconnect it whether connect succeeded or
        // threw.
        var connection: URLConnection? = null

        try {
            val startTime = System.currentTimeMillis()
            val url = URL("http://www.baidu.com")
            connection = url.openConnection()
            // Only the connect is timed; no response body is read.
            connection.connect()
            // Elapsed milliseconds, e.g. start 1000 and end 1350 give 350.
            costTime = (System.currentTimeMillis() - startTime).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            (connection as? HttpURLConnection)?.disconnect()
        }

        return costTime
    }

    private fun setBottomButton(state: RecordState) {
        // Button labels follow the state: in WAIT the buttons read exit and start recording,
        // matching the click handlers in initView; unlisted states leave labels as they are.
        when (state) {
            RecordState.RECORD_FINISHED -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_previous)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_voice_audit)
            }

            RecordState.AUDIT -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_previous)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_save_video)
            }

            RecordState.RECORD, RecordState.RERECORD -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_previous)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_step_next)
            }

            RecordState.WAIT -> {
                containerView.bottomTool.previousStep.setText(R.string.drarara_fragment_record_step_exit)
                containerView.bottomTool.nextStep.setText(R.string.drarara_fragment_record_step_start_record)
            }

            else -> {}
        }
    }

    // Signal strength 1..4 picks the icon and colour; other values only update the time text.
    private suspend fun setSignal(signal: Int, costTime: Int) {
        // Called from the IO probe, so view changes are switched to the main thread.
        withContext(Dispatchers.Main) {
            val bottomTool = containerView.bottomTool
            // The time text is always updated, even for a level outside 1..4.
            bottomTool.takeTime.text = "${costTime}ms"
            when (signal) {
                // Levels 2 and 3 share the orange tint; 4 is green and 1 is red.
                3 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_3)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_orange)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_orange)
                    )
                }

                2 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_2)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_orange)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_orange)
                    )
                }

                4 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_4)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_green)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_green)
                    )
                }

                1 -> {
                    bottomTool.signal.setImageResource(R.drawable.drarara_ic_signal_wifi_1)
                    bottomTool.signal.imageTintList =
                        bottomTool.context.getColorStateList(R.color.drarara_red)
                    bottomTool.takeTime.setTextColor(
                        bottomTool.context.colorInt(R.color.drarara_red)
                    )
                }
            }
        }
    }

    private fun showAgentLicense(model: PictureDisplayModel) {
        // The view is built once and reused until a close event clears the field.
        val pictureView =
            pictureDisplayView ?: DisplayPictureView(requireContext()).apply {
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
            }.also {
                pictureDisplayView = it
            }
        pictureView.setModel(model)
        containerView.showDialogContent(pictureView)
        // The bottom tool stays disabled until the close event for this view re-enables it.
        containerView.bottomTool.isEnabled = false
    }

    private fun showExitDialogFragment() {
        // isShowDialog is set after show returns, and either button resets it.
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_fragment_record_exit_title),
                getString(R.string.drarara_fragment_record_exit_content),
                getString(android.R.string.ok),
                getString(android.R.string.cancel)
            ).apply {
                setPositiveCallback {
                    // Confirming exit finishes the recording with the interrupt state rather than
                    // leaving at once.
                    recordViewModel.startFinishRecord(RecordStopActionState.INTERRUPT)
                    isShowDialog = false
                }
                setNegativeCallback {
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            isShowDialog = true
        }
    }

    private fun showIMErrorDialog(model: IMErrorModel) {
        // 显示一个错误弹窗，点击后退出
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_dialog_error_title),
                model.message,
                getString(R.string.drarara_dialog_button_exit),
                "取消",
            ).apply {
                setPositiveCallback {
                    // The exit button stops the recording the same way as the exit dialog.
                    recordViewModel.startFinishRecord(RecordStopActionState.INTERRUPT)
                    isShowDialog = false
                }
                setNegativeCallback {
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            isShowDialog = true
        }
    }

    private fun showLoadingView() {
        // Built once and given 10dp elevation, higher than the 2dp used by the other dialog views.
        val view = loadingView ?: LoadingView(requireContext())
            .apply {
                loadingView = this
                elevation = 10.dpFloat
                layoutParams =
                    frameLayoutParams(matchParent, matchParent)
            }
        containerView.showDialogContent(view)
    }

    private fun showLocalSignatureView(model: LocalSignWrapModel) {
        val view = localSignatureView ?: LocalSignatureView(requireContext())
            .apply {
                localSignatureView = this
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
            }
        // The model is set on every call, so a reused view shows the latest signing request.
        view.setLocalSignWrapModel(model)
        view.title.setSubtitle(
            subtitle = "签字",
            color = view.context.colorInt(R.color.drarara_white)
        )
        containerView.showDialogContent(view)
        containerView.bottomTool.isEnabled = false
    }

    private fun showPDF(model: PDFWrapModel) {
        val view = pdfView ?: PDFView(requireContext())
            .apply {
                pdfView = this
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
            }
        // The PDF always opens at page 0 for a new model.
        view.setTipWrapModel(model, 0)
        containerView.showDialogContent(view)
        // Disabled until the PDF close event; closing also stops the PDF audio.
        containerView.bottomTool.isEnabled = false
    }

    private fun showQRCode(model: WeChatQRCodeModel) {
        // Needs a current tip; with no tip value the QR code is not shown.
        val tipModel = recordViewModel.secondTips.value ?: return
        // Copy templates use the copy wording; every other template uses the signature wording.
        val desRes = if (tipModel.tip.templateType == TemplateType.COPY) {
            R.string.drarara_fragment_record_copy_qr_code_format
        } else {
            R.string.drarara_fragment_record_signature_qr_code_format
        }
        var role = ""
        var name = ""
        val tipTemplate = tipModel.tip.template
        // Four template kinds carry the executing role and name; any other kind leaves both as
        // empty strings.
        when (tipTemplate) {
            is Template.SignatureVoice -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            is Template.Signature -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            is Template.PDFSignature -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            is Template.Copy -> {
                role = tipTemplate.executeRole.desc
                name = tipTemplate.executeName
            }
            else -> {}
        }
        showQrCode(role, name, desRes, model.qrCode)
    }

    private fun showQrCode(
        role: String,
        name: String,
        @StringRes desRes: Int,
        bitmap: Bitmap
    ) {
        // Built once with its title set at creation; unlike the other dialog views it leaves the
        // bottom tool enabled.
        val view = qrCodeView ?: QrCodeView(requireContext())
            .apply {
                qrCodeView = this
                layoutParams = frameLayoutParams(matchParent, matchParent)
                setTitle(300)
            }
        view.setTips(role, name, desRes)
        view.setQrCode(bitmap)
        containerView.showDialogContent(view)
    }

    private fun showSkipDialog(executeRole: String) {
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_fragment_record_exit_title),
                executeRole,
                getString(R.string.drarara_fragment_record_tips_skip),
                getString(android.R.string.cancel)
            ).apply {
                setPositiveCallback {
                    // The exit runs from a coroutine; exit itself posts navigation to the main
                    // thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        exit()
                    }
                    isShowDialog = false
                }
                setNegativeCallback {
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            isShowDialog = true
        }
    }

    private fun showSystemBars() {
        lifecycleScope.launch(Dispatchers.Main) {
            requireActivity().window.showSystemBars()
        }
    }

    /**
     * Retry asks for a fresh user signature with trtcUserId; cancel leaves the screen.
     */
    private fun showUserSigErrorDialog(message: String) {
        // 显示一个错误弹窗，点击后重试
        if (!isShowDialog) {
            SimpleDialog.newInstance(
                getString(R.string.drarara_dialog_error_title),
                message,
                getString(R.string.drarara_dialog_button_retry),
                getString(R.string.drarara_dialog_button_cancel)
            ).apply {
                setPositiveCallback {
                    recordViewModel.obtainUserSign(trtcUserId)
                    isShowDialog = false
                }
                setNegativeCallback {
                    exit()
                    isShowDialog = false
                }
            }.show(childFragmentManager, null)
            isShowDialog = true
        }
    }

    private fun showWebDialogView(model: WebWrapModel) {
        // Cached like the other dialog views; onDestroyView also calls destroy on it.
        val dialogView = webDialogView ?: WebDialogView(requireContext()).apply {
                elevation = 2.dpFloat
                layoutParams = frameLayoutParams(matchParent, matchParent)
        }.also {
            webDialogView = it
        }
        dialogView.setModel(model)
        containerView.showDialogContent(dialogView)
        containerView.bottomTool.isEnabled = false
    }

    private fun snapshot(template: Template) {
        when (template) {
            is Template.FaceId -> {
                val devices = template.getIMRecognizeUserId(locationType, rtcRoomId)
                // With no remote user ids the local camera is captured (null id); otherwise each
                // listed id is captured and each frame updates face ID state separately.
                if (devices.isEmpty()) {
                    mediaManager.cameraManager.onSnapshot(null) {
                        // A null frame only shows a toast; the view model is not told.
                        if (it != null) {
                            updateFaceIdInfo(it)
                        } else {
                            containerView.showToast("未捕捉到图像")
                        }
                    }
                } else {
                    devices.forEach { starId ->
                        mediaManager.cameraManager.onSnapshot(starId) {
                            if (it != null) {
                                updateFaceIdInfo(it)
                            } else {
                                containerView.showToast("未捕捉到图像")
                            }
                        }
                    }
                }
            }

            is Template.IDCard -> {
                // ID cards are always captured from the local camera.
                mediaManager.cameraManager.onSnapshot(null) {
                    if (it != null) {
                        updateIDCardInfo(it)
                    } else {
                        containerView.showToast("未捕捉到图像")
                    }
                }
            }

            else -> {}
        }
    }

    private fun startFaceIDRecognize(source: RecognitionSource) {
        when (source) {
            RecognitionSource.LOCAL -> containerView.salesmanPreview.showFaceForeground()
            RecognitionSource.REMOTE_1 -> {
                // Which preview shows REMOTE_1 depends on layout; stopFaceIDRecognize uses the
                // same mapping to hide it.
                val preview = when (locationType) {
                    LocationType.SEPARATE_EACH_OTHER,
                    LocationType.POLICYHOLDER_WITH_INSURED,
                    LocationType.WITH_INSURED -> containerView.policyholderPreview

                    LocationType.WITH_POLICYHOLDER -> containerView.insuredPreview
                    LocationType.ALL_TOGETHER -> containerView.salesmanPreview
                }
                preview.showFaceForeground()
            }

            RecognitionSource.REMOTE_2 -> containerView.insuredPreview.showFaceForeground()
            // ALL draws no foreground.
            RecognitionSource.ALL -> {
            }
        }
    }

    private fun startFaceRecognize(source: RecognitionSource) {
        LogTools.i(TAG, "开始人脸识别: $source")
        // The callback returns results for the local user, policyholder and insured; each
        // single-source branch displays the first value.
        mediaManager.startFaceRecognize(FrameType.SCREEN_FRAME) { me, policyholder, insured ->
            when (source) {
                RecognitionSource.LOCAL -> {
                    containerView.salesmanPreview.showFaceSize(me)
                }

                RecognitionSource.REMOTE_1 -> {
                    if (locationType == LocationType.WITH_POLICYHOLDER) {
                        containerView.insuredPreview.showFaceSize(me)
                    } else {
                        containerView.policyholderPreview.showFaceSize(me)
                    }
                }

                RecognitionSource.REMOTE_2 -> containerView.insuredPreview.showFaceSize(me)
                RecognitionSource.ALL -> {
                    containerView.salesmanPreview.showFaceSize(me)
                    containerView.policyholderPreview.showFaceSize(policyholder)
                    containerView.insuredPreview.showFaceSize(insured)
                }
            }
            // The view model gets a result only when all three faces are present.
            if (me != null && policyholder != null && insured != null) {
                recordViewModel.updateFaceRecognizeResult(me, policyholder, insured)
            }
        }
    }

    private fun startIDCardRecognize(source: RecognitionSource) {
        when (source) {
            RecognitionSource.LOCAL -> {
                // Passes false, the flag the switch button sends when leaving the front camera;
                // stopIDCardRecognize passes true to return.
                mediaManager.cameraManager.switchCamera(false)
                containerView.salesmanPreview.showCameraPreviewIDCardForeground()
            }

            else -> {

            }
        }
    }

    private fun startRecord() {
        // The on-screen timer starts on the main thread, then media recording, then the view
        // model's recording state.
        lifecycleScope.launch(Dispatchers.Main) {
            containerView.startTime()
        }
        mediaManager.startRecord()
        recordViewModel.startRecord()
    }

    private fun startScreenCapture(model: TencentSigModel) {
        val cameraManager = mediaManager.cameraManager
        // Camera tips are collected only for the XiaoYuan camera manager.
        if (cameraManager is XiaoYuanCameraManager) {
            lifecycleScope.launch(Dispatchers.Main) {
                collectCameraTips(cameraManager, this@RecordFragment)
            }
        }

        // Preview and audio capture start before screen capture is requested.
        mediaManager.cameraManager.startPreview()

        mediaManager.startAudioCapture()
        val listener = object : ScreenCapture.ScreenCaptureListener {
            override fun onError(message: String) {
                LogTools.i(TAG, "录制出错")
                containerView.showToast(message)
            }

            // Once capture starts, system bars are hidden and TRTC may be joined for video calls.
            override fun onStart() {
                LogTools.i(TAG, "开始录制")
                hideSystemBars()
                lifecycleScope.launch(Dispatchers.Main) {
                    startTrtcIfVideoCall(
                        model,
                        this@RecordFragment
                    )
                }
            }

            // Refusing screen capture leaves the screen.
            override fun onUserRefuse() {
                LogTools.i(TAG, "录制拒绝")
                exit()
            }
        }
        val activity = requireActivity()
        // Screen capture is started only from an AppCompatActivity; otherwise no recording file is
        // produced.
        if (activity is AppCompatActivity) {
            mediaManager.startScreenCapture(activity, videoOutputPath, listener)
        }
        // The TRTC volume level drives the bottom tool's volume bar.
        mediaManager.trtcManager.volumeCallback = {
            containerView.bottomTool.volume.progress = it
        }
    }

    /**
     * 开启 TRTC
     */
    internal fun startTRTC(model: TencentSigModel) {
        // Builds one remote preview per expected remote role, depending on who is in the same
        // place as the salesman.
        val trtcParam: TRTCParamBean
        val views: ArrayList<PreviewAndUserModel>
        when (locationType) {
            LocationType.WITH_POLICYHOLDER -> {
                // In this layout the single remote stream belongs to the INSURED role and is drawn
                // in insuredPreview.
                val policyholderPreview: View = containerView.insuredPreview.preview
                val policyholderFaceOverlay: GraphicOverlay =
                    containerView.insuredPreview.faceGraphicOverlay
                val policyholderUserModel = PreviewAndUserModel(
                    policyholderPreview,
                    policyholderFaceOverlay,
                    UserType.REMOTE1,
                    RoleType.INSURED.toUserId(rtcRoomId)
                )
                views = arrayListOf(policyholderUserModel)
            }

            LocationType.WITH_INSURED, LocationType.POLICYHOLDER_WITH_INSURED -> {
                val policyholderPreview: View =
                    containerView.policyholderPreview.preview
                val policyholderFaceOverlay: GraphicOverlay =
                    containerView.policyholderPreview.faceGraphicOverlay
                val policyholderUserModel = PreviewAndUserModel(
                    policyholderPreview,
                    policyholderFaceOverlay,
                    UserType.REMOTE1,
                    RoleType.POLICYHOLDER.toUserId(rtcRoomId)
                )
                views = arrayListOf(policyholderUserModel)
            }

            LocationType.SEPARATE_EACH_OTHER -> {
                val policyholderPreview: View =
                    containerView.policyholderPreview.preview
                val policyholderFaceOverlay: GraphicOverlay =
                    containerView.policyholderPreview.faceGraphicOverlay
                val policyholderUserModel = PreviewAndUserModel(
                    policyholderPreview,
                    policyholderFaceOverlay,
                    UserType.REMOTE1,
                    RoleType.POLICYHOLDER.toUserId(rtcRoomId)
                )
                val insuredPreview: View = containerView.insuredPreview.preview
                val insuredFaceOverlay: GraphicOverlay =
                    containerView.insuredPreview.faceGraphicOverlay
                val insuredUserModel =
                    PreviewAndUserModel(
                        insuredPreview,
                        insuredFaceOverlay,
                        UserType.REMOTE2,
                        RoleType.INSURED.toUserId(rtcRoomId)
                    )
                // Separated layout: policyholder as REMOTE1, insured as REMOTE2.
                views = arrayListOf(policyholderUserModel, insuredUserModel)
            }

            LocationType.ALL_TOGETHER -> {
                //所有人都在同一房间，不开RTC
                return
            }
        }
        // Uses the signature model's app id and signature with this fragment's user id and room.
        trtcParam = TRTCParamBean(
            model.sdkAppId,
            trtcUserId,
            rtcRoomId,
            model.userSig
        )
        mediaManager.startTrtc(views, trtcParam) { userId, isVideoAvailable ->
            val roleType = userId.toRoleType
            if (roleType == null) {
                return@startTrtc
            }
            if (isVideoAvailable) {
                //加入房间
                when (roleType) {
                    RoleType.POLICYHOLDER -> {
                        // A joining role gets its preview added, its location label set, and the
                        // current location sent to it.
                        containerView.addPolicyholderPreviewView()
                        containerView.policyholderPreview.setLocation(locationType, roleType)
                        recordViewModel.sendLocationToUser(userId)
                    }

                    RoleType.INSURED -> {
                        containerView.addInsuredPreviewView()
                        containerView.insuredPreview.setLocation(locationType, roleType)
                        recordViewModel.sendLocationToUser(userId)
                    }

                    else -> {
                    }
                }
            } else {
                //离开房间
                when (roleType) {
                    // A role whose video goes away has its preview removed.
                    RoleType.POLICYHOLDER -> containerView.removePolicyholderPreviewView()
                    RoleType.INSURED -> containerView.removeInsuredPreviewView()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 开启语音识别
     */
    private fun startVoiceRecognize(source: RecognitionSource) {
        val activity = requireActivity()
        if (activity is AppCompatActivity) {
            // Without an SDK config or cloud settings recognition silently does not start.
            val config = DraraRaSDK.getConfig() ?: return
            val cloud = config.cloud ?: return
            mediaManager.startAudioRecognize(
                activity.applicationContext,
                cloud.appId,
                cloud.appKey,
                cloud.projectId.toInt(),
                cloud.secretId,
                cloud.secretKey,
                null,
                getUserId(source),
                object : OnASRCallback {
                    override fun onResultBack(isPartial: Boolean, result: String?) {
                        // A null result is reported as an empty string.
                        recordViewModel.updateVoiceRecognizeResult(isPartial, result ?: "")
                    }

                    override fun onError(code: Int, error: String) {
                        // Errors are reported as a final, empty result, so the view model is
                        // updated even on failure.
                        recordViewModel.updateVoiceRecognizeResult(false, "")
                    }

                    override fun onStart() {
                        LogTools.i(TAG, "voice recognize start")
                        voiceRecognizeJob = lifecycleScope.launch(Dispatchers.IO) {
                            // Every 500 ms the latest recorded PCM chunk is sent to the
                            // recognizer, until the job is cancelled.
                            while (true) {
                                if (!isActive) break
                                val data = mediaManager.getRecordAudioPCMData() ?: continue
                                mediaManager.sendRecordAudio2AudioRecognize(data, 0, data.size)
                                delay(500)
                            }
                        }
                    }

                    override fun onStop() {
                        LogTools.i(TAG, "voice recognize stop")
                        voiceRecognizeJob?.cancel()
                        voiceRecognizeJob = null
                    }
                }
            )
        }
    }

    /**
     * 停止语音识别
     */
    internal fun stopVoiceRecognize() {
        // Only the recognizer is stopped here; the PCM job ends when the recognizer reports
        // onStop.
        mediaManager.stopAudioRecognize()
    }

    /**
     * 停止人脸识别
     */
    private fun stopFaceIDRecognize(source: RecognitionSource) {
        // Hides the foreground that startFaceIDRecognize showed, using the same layout mapping for
        // REMOTE_1.
        when (source) {
            RecognitionSource.REMOTE_1 -> {
                val videoBoxView: VideoBoxView =
                    when (locationType) {
                        LocationType.WITH_POLICYHOLDER -> containerView.insuredPreview

                        LocationType.WITH_INSURED, LocationType.POLICYHOLDER_WITH_INSURED,
                        LocationType.SEPARATE_EACH_OTHER ->
                            containerView.policyholderPreview

                        LocationType.ALL_TOGETHER -> containerView.salesmanPreview

                    }
                videoBoxView.hideFaceForeground()
            }

            RecognitionSource.REMOTE_2 -> containerView.insuredPreview.hideFaceForeground()
            RecognitionSource.LOCAL -> containerView.salesmanPreview.hideFaceForeground()
            RecognitionSource.ALL -> {}
        }

    }

    private fun stopFaceRecognize(source: RecognitionSource) {
        //通知停止人脸识别
        val frameType = when (source) {
            // Local recognition also hides the preview's overlay and uses local frames; every
            // other source uses screen frames.
            RecognitionSource.LOCAL -> {
                containerView.salesmanPreview.hideCameraPreviewGraphicOverlay()
                FrameType.LOCAL_FRAME
            }

            else -> FrameType.SCREEN_FRAME
        }
        // Recognition is stopped before face size labels for the chosen frame type are hidden.
        mediaManager.stopFaceRecognize()
        lifecycleScope.launch {
            hideFaceSizes(frameType)
        }
    }

    private fun stopIDCardRecognize(source: RecognitionSource) {
        //停止身份证识别
        when (source) {
            RecognitionSource.REMOTE_1, RecognitionSource.REMOTE_2 -> {
            }
            //不处理
            RecognitionSource.LOCAL -> {
                // Returns the local camera to the front after ID card reading.
                mediaManager.cameraManager.switchCamera(true)
                containerView.salesmanPreview.hideCameraPreviewIDCardForeground()
            }
            RecognitionSource.ALL -> {}
        }
    }


    // Maps the measured response time to a signal level, then checks again every five seconds.
    private suspend fun testNetwork() {
        val elapsedTimeMs = requestNetwork()
        // Worked cases: failure (0) gives level 1, 6000 ms gives 1, 2500 gives 2, 1500 gives 3,
        // 800 gives 4.
        when {
            elapsedTimeMs == 0 -> setSignal(1, elapsedTimeMs)
            elapsedTimeMs > 5000 -> setSignal(1, elapsedTimeMs)
            elapsedTimeMs > 2000 -> setSignal(2, elapsedTimeMs)
            elapsedTimeMs > 1000 -> setSignal(3, elapsedTimeMs)
            else -> setSignal(4, elapsedTimeMs)
        }
        delay(5000L)
        // Repeats by calling itself after the delay, ending only when the lifecycle scope is
        // cancelled.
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
        // MediaManager interprets the result and calls back to save files when appropriate.
        mediaManager.onActivityResult(requestCode, resultCode, data) { onActivityResultLambda25(this) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is built in code and stored in containerView before anything else reads it.
        return RecordContainerView(requireContext()).also {
            containerView = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Flushes buffered logs when the fragment itself is destroyed.
        LogTools.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Media is released with the view; the forever observer and the tab listener are detached
        // so they cannot reach a dead view.
        mediaManager.release()
        if (::recordObserver.isInitialized) {
            recordViewModel.record.removeObserver(recordObserver)
        }
        containerView.tabPager.removeOnItemTouchListener(tabTouchListener)
        webDialogView?.destroy()
    }

    @Subscribe
    fun onMessageEvent(event: RecordActionEvent) {
        // Item view actions are forwarded to the view model with the tip and item index.
        when (event.actionType) {
            RecordActionType.CHECK -> {
                recordViewModel.checkSecondTip(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.AUDIO_PLAY -> {
                recordViewModel.clickActionAudio(event.tipWrapModel, event.itemIndex)
            }
            RecordActionType.URL_CLICK -> {
                // URL clicks without a url are ignored.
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
            RecordActionType.ID_CARD_CAPTURE -> {
                // Both capture actions use snapshot, which decides by template type.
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
        // Registration here pairs with unregister in onStop.
        EventBus.getDefault().register(this)
        // If a previous exit ran while stopped, navigation is retried now.
        if (needExit) {
            exit()
        }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        // Stopping the fragment finishes the recording and TTS, unlocks orientation and restores
        // system bars.
        recordViewModel.finishRecord()
        recordViewModel.stopTTSPlay()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        showSystemBars()
        LogTools.i(TAG, "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogTools.i(TAG, "args = $args")

        val activity = requireActivity()
        // Recording runs in landscape with system bars hidden; onStop undoes both.
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        hideSystemBars()

        // Back press asks for confirmation instead of leaving.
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
                // A partial grant shows the toast but neither runs init nor observes record.
                if (allGranted) {
                    init()
                } else {
                    containerView.showToast("双录需要麦克风、定位和相机权限才能正常运行")
                }
            }

            override fun onDenied(permissions: List<String>, doNotAsk: Boolean) {
                containerView.showToast("双录需要麦克风、定位和相机权限才能正常运行")
                // Without init, leaving (RecordAction.FINISHED) is observed here alone.
                recordViewModel.record.observe(viewLifecycleOwner, ::onRecordChanged)
            }
        })
    }

    @Subscribe
    fun onMessageEvent(event: RecordMessageEvent) {
        containerView.showToast(event.message)
    }

    /**
     * description 处理回调信息
     *
     */
    @Subscribe
    fun onMessageEvent(event: DialogActionEvent) {
        // Dialog callbacks drive PDF audio, closing and page changes.
        when (event.actionType) {
            DialogActionType.AUDIO_PAUSE -> {
                event.tipWrapModel?.let {
                    recordViewModel.pdfActionAudio(it, state = AudioActionState.PAUSE, index = event.itemIndex)
                }
            }
            DialogActionType.AUDIO_REPLAY -> {
                event.tipWrapModel?.let {
                    recordViewModel.pdfActionAudio(it, state = AudioActionState.RESTART, index = event.itemIndex)
                }
            }
            DialogActionType.AUDIO_PLAY -> {
                event.tipWrapModel?.let {
                    recordViewModel.pdfActionAudio(it, state = AudioActionState.PLAY, index = event.itemIndex)
                }
            }
            DialogActionType.CLOSE -> {
                when (event.dialogView) {
                    // The event's view is matched to the cached view; closing hides it, re-enables
                    // the bottom tool (not for the QR view), clears the cache so a new view is
                    // built next time, and reports to the view model.
                    localSignatureView -> {
                        containerView.hideDialog(localSignatureView)
                        containerView.bottomTool.setEnabled(true)
                        localSignatureView = null
                        event.tipWrapModel?.let {
                            recordViewModel.updateLocalSignatureInfo(it, event.itemIndex)
                        }
                    }
                    pdfView -> {
                        containerView.hideDialog(pdfView)
                        containerView.bottomTool.setEnabled(true)
                        pdfView = null
                        event.tipWrapModel?.let {
                            recordViewModel.pdfActionAudio(it, state = AudioActionState.STOP, index = event.itemIndex)
                            recordViewModel.updateDialogState(it)
                        }
                    }
                    qrCodeView -> {
                        containerView.hideDialog(qrCodeView)
                        qrCodeView = null
                    }
                    pictureDisplayView -> {
                        containerView.hideDialog(pictureDisplayView)
                        containerView.bottomTool.setEnabled(true)
                        pictureDisplayView = null
                        event.tipWrapModel?.let {
                            recordViewModel.updateDialogState(it)
                        }
                    }
                    webDialogView -> {
                        containerView.hideDialog(webDialogView)
                        containerView.bottomTool.setEnabled(true)
                        webDialogView = null
                        event.tipWrapModel?.let {
                            recordViewModel.updateDialogState(it)
                        }
                    }
                }
            }
            DialogActionType.PDF_PAGE_CHANGE -> {
                event.tipWrapModel?.let { model ->
                    event.pdfCurrentPage?.toInt()?.let { index ->
                        recordViewModel.sendChangePDFPage(model, event.itemIndex, index)
                    }
                }
            }
            DialogActionType.CLOSE_AND_NEXT -> {
                // Only the web dialog closes and moves to the next step.
                if (event.dialogView == webDialogView) {
                    containerView.hideDialog(webDialogView)
                    containerView.bottomTool.setEnabled(true)
                    webDialogView = null
                    event.tipWrapModel?.let {
                        recordViewModel.updateDialogState(it)
                        recordViewModel.onNextStep()
                    }
                }
            }
        }
    }

    /**
     * description 滚动事件回调
     *
     */
    @Subscribe
    fun onMessageEvent(event: RecordScrollEvent) {
        // Scrolls the tip list by the event's pixel amount.
        if (tipLayoutManager.canScrollVertically()) {
            containerView.tipPager.smoothScrollBy(0, event.scroll)
        }
    }
}
