package com.drarara.record.ui

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.drarara.data.model.UIModel
import com.drarara.data.type.RoleType
import com.drarara.media.LogTools
import com.drarara.record.data.model.LocalSignWrapModel
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.model.PictureDisplayModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.RecordAction
import com.drarara.record.data.model.RecordModel
import com.drarara.record.data.model.RecordState
import com.drarara.record.data.model.TencentSigErrorModel
import com.drarara.record.data.model.TencentSigModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.WeChatQRCodeModel
import com.drarara.record.data.model.WebWrapModel
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.ui.dialog.PDFView
import com.drarara.record.viewmodel.im.IMErrorModel
import com.weltevo.base.data.LiveDataEvent
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.onClick
import com.weltevo.base.view.LoadingView
import kotlinx.coroutines.launch

// Part of the RecordFragment class: its view setup, view model observation and the
// handlers that the observers call for record, tip, PDF, UI state and recognition updates.
// Members used here and declared in other parts of the class:
//   private fun exit()
//   val locationType: LocationType
//   val mediaManager: MediaManager
//   val recordViewModel: RecordViewModel
//   val rtcRoomId: Int
//   private val tabAdapter
//   private val tabItems: ArrayList<TabModel>
//   private val tipAdapter
//   private val tipItems: ArrayList<Any>
//   val isVideoCall: Boolean
//   private fun showExitDialogFragment()
//   val args
//   val tipLayoutManager: RecyclerView.LayoutManager
//   fun setBottomButton(state: RecordState)
//   fun showAgentLicense(model: PictureDisplayModel)
//   fun showIMErrorDialog(model: IMErrorModel)
//   fun showLoadingView()
//   fun showLocalSignatureView(model: LocalSignWrapModel)
//   fun showPDF(model: PDFWrapModel)
//   fun showQRCode(model: WeChatQRCodeModel)
//   fun showUserSigErrorDialog(message: String)
//   fun showWebDialogView(model: WebWrapModel)
//   fun startFaceIDRecognize(source: RecognitionSource)
//   fun startFaceRecognize(source: RecognitionSource)
//   fun startIDCardRecognize(source: RecognitionSource)
//   fun startRecord()
//   fun startScreenCapture(model: TencentSigModel)
//   fun startVoiceRecognize(source: RecognitionSource)
//   fun stopFaceIDRecognize(source: RecognitionSource)
//   fun stopFaceRecognize(source: RecognitionSource)
//   fun stopIDCardRecognize(source: RecognitionSource)
//   fun stopVoiceRecognize()
class RecordFragment : Fragment() {
    lateinit var containerView: RecordContainerView

    private lateinit var recordObserver: Observer<LiveDataEvent<RecordModel>>
    val TAG: String = javaClass.simpleName
    private val tabTouchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        // Consumes touches so the tabs cannot be scrolled by hand
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = true
    }

    private fun initView() {
        containerView.bottomTool.apply {
            switchCamera.onClick {
                val frontCamera = mediaManager.cameraManager.isFrontCamera
                mediaManager.cameraManager.switchCamera(!frontCamera)
            }
            nextStep.onClick {
                // In WAIT, recording has not started: next starts it and previous offers to exit
                // instead of changing step.
                if (recordViewModel.recordState == RecordState.WAIT) {
                    startRecord()
                } else {
                    recordViewModel.onNextStep()
                }
            }
            previousStep.onClick {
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

        // A 1 dp transparent divider only adds spacing between tabs.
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
                // Any non-zero cameraType counts as true here.
                initLocalPreview(args.cameraType != 0)
                salesmanPreview.setLocation(locationType, RoleType.SALESMAN)
            }
        }
    }

    private fun initViewModel() {
        // This runs in the fragment's scope, not the view's, so it is cancelled only when the
        // fragment is destroyed.
        lifecycleScope.launch {
            recordViewModel.onMainPage()
        }
        recordViewModel.run {
            recordObserver = Observer(::onRecordChanged)
            // Unlike the other sources, record is observed without a lifecycle owner, so it keeps
            // delivering after the view stops or is destroyed. The stored recordObserver is the
            // only handle that can remove it.
            record.observeForever(recordObserver)
            secondTips.observe(viewLifecycleOwner, ::onTipChanged)
            pdfDialog.observe(viewLifecycleOwner, ::onPdfChanged)
            requestState.observe(viewLifecycleOwner, ::onUiModelChanged)
            recognize.observe(viewLifecycleOwner, ::onRecognitionChanged)
            message.observe(viewLifecycleOwner, ::showIMErrorDialog)
            skip.observe(viewLifecycleOwner, ::setBottomButton)
            // The empty observer keeps audit active while the view is started; its values are
            // ignored.
            audit.observe(viewLifecycleOwner, Observer {  })
            // Location changes matter only in a video call, so the observer is not added
            // otherwise.
            if (isVideoCall) {
                location.observe(viewLifecycleOwner, ::onMotionChanged)
            }
        }
    }

    private fun onRecordChanged(model: LiveDataEvent<RecordModel>) {
        // Actions are one-shot: a redelivered event whose content was already taken skips this
        // block and does not repeat exit, finish or clean-up.
        model.getContentIfNotHandled()?.let {
            when (it.action) {
                RecordAction.EXIT -> showExitDialogFragment()
                RecordAction.PREVIOUS -> {
                    containerView.hideDialog()
                    containerView.salesmanPreview.hideFaceSize()
                    containerView.policyholderPreview.hideFaceSize()
                    containerView.salesmanPreview.hideCameraPreviewIDCardForeground()
                    containerView.policyholderPreview.hideCameraPreviewIDCardForeground()
                }
                // Recording and TRTC are stopped before release, so both stop calls run on a
                // manager that has not yet been released.
                RecordAction.FINISHING -> {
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

        // State and tabs are read with peek on every delivery, even a consumed one, so the bottom
        // buttons and tab strip are rebuilt from the latest model each time.
        model.peekContent().run {
            this.state?.let {
                setBottomButton(it)
            }

            this.tabs?.let {
                tabItems.clear()
                tabItems.addAll(it)
                tabAdapter.notifyDataSetChanged()

                // Every selected tab triggers a scroll, so with several selected the last one
                // wins; with none the position is left as it is.
                tabItems.forEachIndexed { index, tab ->
                    if (tab.tabSelected) {
                        containerView.tabPager.scrollToPosition(index)
                    }
                }
            }
        }
    }

    private var currentTipId = 0
    private fun onTipChanged(model: TipWrapModel) {
        // After this handler the tip list always holds exactly one item, the latest tip.
        tipItems.clear()

        // Dialogs are closed and the bottom tool re-enabled only when the tip id changes;
        // repeating the same id keeps any open dialog. Because currentTipId starts at 0, a first
        // tip with id 0 does not close dialogs.
        if (currentTipId != model.tip.id) {
            currentTipId = model.tip.id
            containerView.hideDialog()
            containerView.bottomTool.isEnabled = true
        }

        tipItems.add(model)
        tipAdapter.notifyDataSetChanged()
    }

    private var loadingView: LoadingView? = null
    private fun onUiModelChanged(model: UIModel) {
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
            startScreenCapture(it)
        }
        if (model.showLoadingView) {
            showLoadingView()
        } else {
            // The loading view is hidden only if one is held here; with none held this branch does
            // nothing.
            loadingView?.let {
                containerView.hideDialog(it)
            }
        }
        model.action?.let {
            when (it) {
                is TencentSigErrorModel -> showUserSigErrorDialog(it.message)
                is IMErrorModel -> showIMErrorDialog(it)
                else -> {}
            }
        }
    }

    private fun onRecognitionChanged(model: RecognitionActionModel) {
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

    private var pdfView: PDFView? = null
    private fun onPdfChanged(model: PDFWrapModel) {
        // An open PDF view is updated in place. A closed one is opened only while reading is
        // unfinished, so a finished model with no open view is ignored.
        if (pdfView?.visibility == View.VISIBLE) {
            pdfView?.updateState(model)
        } else {
            if (!model.isReadFinished) {
                showPDF(model)
            }
        }
    }
}
