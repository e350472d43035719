package com.drarara.record.ui

import androidx.fragment.app.Fragment
import com.drarara.record.data.model.AudioActionState
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.drarara.record.eventbus.RecordMessageEvent
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.dialog.DisplayPictureView
import com.drarara.record.ui.dialog.LocalSignatureView
import com.drarara.record.ui.dialog.PDFView
import com.drarara.record.ui.dialog.QrCodeView
import com.drarara.record.ui.dialog.WebDialogView

class RecordFragment : Fragment() {

    lateinit var containerView: RecordContainerView

    private var webDialogView: WebDialogView? = null

    private var localSignatureView: LocalSignatureView? = null

    private var qrCodeView: QrCodeView? = null

    private var pictureDisplayView: DisplayPictureView? = null
    private var pdfView: PDFView? = null

    @x4.Wwwwwwwwwwwwwwwwwwwwwwwwww_2
    fun onMessageEvent(event: RecordMessageEvent) {
        containerView.showToast(event.message)
    }

    /**
     * description 处理回调信息
     *
     */
    @x4.Wwwwwwwwwwwwwwwwwwwwwwwwww_2
    fun onMessageEvent(event: DialogActionEvent) {
        when (event.actionType) {
            // Audio events without a tip model are ignored. The item index is passed on unchanged.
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
                // The branch is picked by comparing the event's dialog with the dialog each field
                // currently holds, in this order. Once a field is cleared to null, that dialog no
                // longer matches its own branch.
                when (event.dialogView) {
                    localSignatureView -> {
                        containerView.hideDialog(localSignatureView)
                        containerView.bottomTool.setEnabled(true)
                        // Cleared so the field refers to the dialog only while it is shown.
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
                            // Audio is stopped before the dialog state is updated. Both calls run
                            // only when the event carries a model.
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
                // A page change is sent only when both the model and a page number are present.
                // The page is converted to Int first.
                event.tipWrapModel?.let { model ->
                    event.pdfCurrentPage?.toInt()?.let { index ->
                        recordViewModel.sendChangePDFPage(model, event.itemIndex, index)
                    }
                }
            }
            DialogActionType.CLOSE_AND_NEXT -> {
                // Only the web dialog handles this action. Events from other dialogs are ignored
                // here.
                if (event.dialogView == webDialogView) {
                    containerView.hideDialog(webDialogView)
                    containerView.bottomTool.setEnabled(true)
                    webDialogView = null
                    event.tipWrapModel?.let {
                        recordViewModel.updateDialogState(it)
                        // Moves to the next step only after the dialog state is recorded, and only
                        // when the event carries a model.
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
    @x4.Wwwwwwwwwwwwwwwwwwwwwwwwww_2
    fun onMessageEvent(event: RecordScrollEvent) {
        // Scrolls vertically only. When the layout manager cannot scroll vertically, the offset is
        // dropped rather than kept for later.
        if (tipLayoutManager.canScrollVertically()) {
            containerView.tipPager.smoothScrollBy(0, event.scroll)
        }
    }
}
