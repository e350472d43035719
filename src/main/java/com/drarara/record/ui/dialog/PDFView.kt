/*
 * Shows a local PDF file under a title bar, with optional audio buttons and either a close button
 * or a countdown that later reveals it. setTipWrapModel is the entry point: it resets the
 * per-model flags, stores the model, then sets up the close area, the audio buttons and the
 * document, in that order. Page changes, audio button presses and closing leave this view only as
 * DialogActionEvent posts on the EventBus. The resulting state comes back through updateState,
 * which updates the play icon, the read flag and the page. close() can refuse the first attempt
 * with a message when audio or reading is unfinished.
 */
package com.drarara.record.ui.dialog

import org.greenrobot.eventbus.EventBus
import com.github.barteksc.pdfviewer.PDFView as PdfViewer
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.source.FileSource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding

import com.google.android.material.textview.MaterialTextView
import com.drarara.data.util.DateTimeFormat
import com.drarara.data.util.getTimeFormat
import com.drarara.record.R
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.PDFWrapModel
import com.drarara.record.data.type.UrlType
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.drarara.record.eventbus.RecordMessageEvent
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.onClick

import java.io.File
import java.util.Date

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Goes true once the last page is scrolled more than 90% through. setTipWrapModel sets it
     * back to false, so it does not carry over when a new model is set.
     */
    private var isReadFinished = false
    /**
     * Last page index reported through PDF_PAGE_CHANGE; the scroll listener compares against it so
     * each page change is posted once.
     */
    private var currentPage = 0
    /**
     * Current model; null until setTipWrapModel runs, and while null, postDialogEvent and
     * playOnclick do nothing and close() skips its checks and posts no event.
     */
    private var pdfWrapModel: PDFWrapModel? = null
    private var itemIndex = 0
    /**
     * Gate for the audio message in close(): the message shows only while this is 0. setPlayState
     * sets it to 0 on PLAYING or RESUME and adds 1 for any other state.
     */
    private var isPlayedToastCount = 0
    /**
     * Counts scan-not-finished messages for the current model; close() shows that message only
     * while this is 0, and setTipWrapModel resets it.
     */
    private var scanToastCount = 0
    private var signToastCount = 0
    /**
     * Running countdown, if any; it is cancelled before a new one starts and when the view closes.
     */
    private var timer:CloseTimer? = null

    /**
     * Its id tvPDFTitle anchors the close button, the countdown text, the PDF container and the
     * tips banner.
     */
    private val title: TemplateTitleView by lazy {
        TemplateTitleView(context).apply {
            id = R.id.tvPDFTitle
            setTitleTintColor(context.colorInt(R.color.drarara_white))
            setBackgroundColor(context.colorInt(R.color.drarara_light_blue))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                startToStart = parentId
                topToTop = parentId
                endToEnd = parentId
            }
        }
    }

    /**
     * Height matches the title through top and bottom constraints, and the 1:1 ratio makes the
     * width equal to it, so the button stays square.
     */
    private val close: AppCompatImageButton by lazy {
        AppCompatImageButton(context, null).apply {
            id = R.id.ibClose
            setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
            setBackgroundColor(context.colorInt(android.R.color.transparent))

            onClick { this@PDFView.close() }

            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            imageTintList = ColorStateList.valueOf(context.colorInt(R.color.drarara_white))

            layoutParams = constraintLayoutParams(wrapContent, matchConstraint) {
                topToTop = R.id.tvPDFTitle
                bottomToBottom = R.id.tvPDFTitle
                endToEnd = R.id.tvPDFTitle
                dimensionRatio = "1:1"
                rightMargin = 8.dp
            }
        }
    }

    /**
     * Uses the same end anchor as the close button. loadCountDownTimerView adds only one of the
     * two, and CloseTimer.onFinish swaps them.
     */
    private val tvCloseTimer: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            setTextColor(context.colorInt(R.color.drarara_orange))
            textSize = 14f
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvPDFTitle
                bottomToBottom = R.id.tvPDFTitle
                endToEnd = R.id.tvPDFTitle
                rightMargin = 12.dp
            }
        }
    }

    /**
     * Creating this container also creates pdf, because pdf is added here. playState and
     * restartPlay are constrained to pdfView, so they must be added to this same parent.
     */
    private val container: ConstraintLayout by lazy {
        ConstraintLayout(context).apply {
            setPadding(4.dp)
            setBackgroundResource(R.drawable.drarara_ic_fragment_record_dialog_stroke_box)
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                startToStart = parentId
                endToEnd = parentId
                topToBottom = R.id.tvPDFTitle
                bottomToBottom = parentId
            }
            addView(pdf)
        }
    }

    private val pdf: PdfViewer by lazy {
        PdfViewer(context, null).apply {
            id = R.id.pdfView
            layoutParams = constraintLayoutParams(matchConstraint, matchConstraint) {
                startToStart = parentId
                endToEnd = parentId
                topToTop = parentId
                bottomToBottom = parentId
            }
        }
    }

    /**
     * Its icon and tint come from setPlayState, not from this initializer.
     */
    private val playState: AppCompatImageButton by lazy {
        AppCompatImageButton(context, null).apply {
            id = R.id.ibPlayState
            setBackgroundResource(R.drawable.drarara_shape_fragment_record_pdf_top_button)
            layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                topToTop = R.id.pdfView
                startToStart = R.id.pdfView
                topMargin = 8.dp
                leftMargin = 12.dp
            }
        }
    }

    private val restartPlay: AppCompatImageButton by lazy {
        AppCompatImageButton(context, null).apply {
            id = R.id.ibRestartPlay
            setImageResource(R.drawable.drarara_ic_fragment_record_pdf_restart_play)
            setBackgroundResource(R.drawable.drarara_shape_fragment_record_pdf_top_button)
            layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                startToEnd = R.id.ibPlayState
                topToTop = R.id.ibPlayState
                bottomToBottom = R.id.ibPlayState
                leftMargin = 8.dp
            }
        }
    }

    /**
     * Sits at the bottom of this view and spans the title's width.
     */
    private val pdfReadTipsContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            setBackgroundColor(Color.parseColor("#FDF6EC"))
            bringToFront()

            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                bottomToBottom = parentId
                startToStart = R.id.tvPDFTitle
                endToEnd = R.id.tvPDFTitle
                gravity = Gravity.CENTER_VERTICAL
            }

            addView(pdfReadTips)
            addView(closePdfReadTips)
        }
    }

    /**
     * A weight of 1 lets the text take the free width, which pushes the close icon to the end of
     * the row.
     */
    private val pdfReadTips: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            textSize = 14f
            setText(R.string.drarara_fragment_record_pdf_read_tips)
            setTextColor(Color.parseColor("#E6A23C"))
            setPadding(12.dp, 4.dp, 12.dp, 4.dp)

            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                weight = 1f
            }
        }
    }

    private val closePdfReadTips: AppCompatImageView by lazy {
        AppCompatImageView(context, null).apply {
            setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
            imageTintList = ColorStateList.valueOf(Color.parseColor("#BCBCBC"))

            setPadding(4.dp)
            layoutParams = linearLayoutParams(wrapContent, wrapContent)
        }
    }

    /**
     * The banner is added after the container, so it is drawn over the PDF.
     */
    init {
        addView(title)
        addView(container)
        addView(pdfReadTipsContainer)

        // Being clickable makes this view take touches, so they do not reach views behind it.
        isClickable = true
        // Removes the whole banner; no code here adds it back.
        closePdfReadTips.onClick { removeView(pdfReadTipsContainer) }
    }

    /**
     * A countdown above 0 shows the timer text and hides the close button until time runs out. For
     * example, countDown 5 starts CloseTimer(5): 5000 ms in 1000 ms ticks. A countdown that is
     * null or at most 0 shows the close button right away.
     */
    private fun loadCountDownTimerView(pdfWrapModel: PDFWrapModel) {
        val countDown = pdfWrapModel.urlModel.countDown
        if(countDown != null && countDown > 0) {
            addViewNotContains(tvCloseTimer)

            timer?.cancel()
            timer = CloseTimer(countDown).apply { start() }
        }else {
            addViewNotContains(close)
        }
    }

    /**
     * Opens the path as a local file. Load and page errors are only printed, so a bad path leaves
     * an empty viewer.
     */
    private fun loadPDF(url: String) {
        pdf.fromSource(FileSource(File(url)))
            .apply {
                onPageScroll { page, positionOffset ->
                    if (page == pdf.pageCount - 1 && positionOffset > 0.9) {
                        isReadFinished = true
                    }

                    if (page != currentPage && pdfWrapModel != null) {
                        postDialogEvent(DialogActionType.PDF_PAGE_CHANGE, page)
                        currentPage = page
                    }
                }
                enableAnnotationRendering(true) //啟用注釋呈現
                scrollHandle(DefaultScrollHandle(context))
                onError {
                    it.printStackTrace()
                }
                onPageError { page, t ->
                    t.printStackTrace()
                }
            }.load()
    }

    /**
     * Audio buttons appear only when broadcast is "Y". The last call posts an action right away,
     * so opening an unplayed model posts AUDIO_PLAY.
     */
    private fun loadVoiceView(pdfWrapModel: PDFWrapModel) {
        if (pdfWrapModel.urlModel.broadcast == "Y") {
            container.addViewNotContains(restartPlay)
            container.addViewNotContains(playState)
            setPlayState(pdfWrapModel.audioPlayState)

            restartPlay.onClick { postDialogEvent(DialogActionType.AUDIO_REPLAY, null) } //重播

            playState.onClick { playOnclick() }

            playOnclick()
        }
    }

    /**
     * Posts an action that depends on the model's state and does not change the state itself.
     * PLAYING and RESUME give pause, PLAYED gives replay, and every other state gives play. The
     * icon changes only when updateState brings back the new state.
     */
    private fun playOnclick() {
        pdfWrapModel?.let {
            val type = when (it.audioPlayState) {
                AudioPlayState.NOT_PLAYED -> { //未播放
                    DialogActionType.AUDIO_PLAY
                }
                AudioPlayState.PLAYING -> { //播放中
                    DialogActionType.AUDIO_PAUSE
                }
                AudioPlayState.PLAYED -> { //已播放
                    DialogActionType.AUDIO_REPLAY
                }
                AudioPlayState.PAUSE -> { //暫停
                    DialogActionType.AUDIO_PLAY
                }
                AudioPlayState.RESUME -> { //重新開始
                    DialogActionType.AUDIO_PAUSE
                }
                AudioPlayState.STOP -> { //停止播放
                    DialogActionType.AUDIO_PLAY
                }
            }
            postDialogEvent(type, null)
        }
    }

    /**
     * The event carries the model's tipWrapModel, its handleIndex, this view and integer, which is
     * the new page for PDF_PAGE_CHANGE and null for the other actions.
     */
    private fun postDialogEvent(actionType: DialogActionType, integer: Int?) {
        val tipWrapModel = pdfWrapModel ?: return

        val event = DialogActionEvent(
            actionType,
            tipWrapModel.tipWrapModel,
            tipWrapModel.tipWrapModel.handleIndex,
            this,
            integer,
        )

        EventBus.getDefault().post(event)
    }

    /**
     * Besides the icon and tint, this updates the counter that close() checks before showing its
     * audio message.
     */
    private fun setPlayState(audioPlayState: AudioPlayState) {
        when (audioPlayState) {
            AudioPlayState.PLAYING, AudioPlayState.RESUME -> {
                playState.setImageResource(R.drawable.drarara_ic_fragment_record_pdf_pause)
                playState.setBackgroundResource(R.drawable.drarara_shape_fragment_record_pdf_top_button)
                playState.backgroundTintList = context.colorStateListFromAttr(R.attr.colorPrimary)

                isPlayedToastCount = 0
            }
            else -> {
                playState.setImageResource(R.drawable.drarara_ic_fragment_record_pdf_play)
                playState.setBackgroundResource(R.drawable.drarara_shape_fragment_record_pdf_top_button)
                playState.backgroundTintList = context.colorStateListCompat(R.color.drarara_dark_blue)

                isPlayedToastCount += 1
            }
        }
    }

    /**
     * Shows nothing itself; it posts the resolved text as a RecordMessageEvent for another part of
     * the program to display.
     */
    private fun showToast(messageId: Int) {
        val message = context.getString(messageId)
        EventBus.getDefault().post(RecordMessageEvent(message))
    }

    /**
     * Public, so other code can call it while the button is still hidden by the countdown. Each
     * check stops only one attempt: after its message shows, the next call goes on to close.
     */
    fun close() {
        pdfWrapModel?.let {
            //需要語音與播放完成才能關閉
            if (it.urlModel.broadcast == "Y" && it.audioPlayState != AudioPlayState.PLAYED && isPlayedToastCount == 0) {
                isPlayedToastCount++
                showToast(R.string.drarara_fragment_record_pdf_not_play_finished)
                return
            }

            // The scan check covers only PDF and PDF_SIGNATURE; any other type skips it.
            when(it.urlModel.type){
                UrlType.PDF, UrlType.PDF_SIGNATURE -> {
                    if (!isReadFinished && scanToastCount == 0) {
                        showToast(R.string.drarara_fragment_record_pdf_not_scan_finished)
                        scanToastCount += 1
                        return
                    }
                }
                else -> {}
            }
        }

        timer?.cancel()
        pdfWrapModel?.let {
            // With audio, completion needs PLAYED and reading finished; without audio, reading
            // alone is enough. For example, closing after the scan message with isReadFinished
            // false posts CLOSE without marking the link as completed.
            val isCompleted = if (it.urlModel.broadcast == "Y") {
                it.audioPlayState == AudioPlayState.PLAYED && isReadFinished
            }else{
                // 非語音/顯示 PDF done
                isReadFinished
            }
            if (isCompleted) {
                // Marks the model's link, by linkIndex, as completed on the current item before
                // CLOSE is posted.
                it.tipWrapModel.currentItem.linkCompleted(it.linkIndex)
            }

            postDialogEvent(DialogActionType.CLOSE, null)
        }
    }

    /**
     * The model is stored before the loaders run, because playOnclick in loadVoiceView and the
     * scroll listener both read the field. The subtitle falls back to "" when fileName is null.
     */
    fun setTipWrapModel(pdfWrapModel: PDFWrapModel, itemIndex: Int) {
        scanToastCount = 0
        signToastCount = 0
        isReadFinished = false

        this.pdfWrapModel = pdfWrapModel
        this.itemIndex = itemIndex
        title.setSubtitle(pdfWrapModel.urlModel.fileName ?: "", color = context.colorInt(R.color.drarara_white))

        loadCountDownTimerView(pdfWrapModel)
        loadVoiceView(pdfWrapModel)
        loadPDF(pdfWrapModel.pdf)
    }

    /**
     * The read flag only goes from false to true here, so a model reporting false cannot undo
     * finished reading. The model is stored last, so later play and close decisions use its state.
     */
    fun updateState(model: PDFWrapModel) {
        setPlayState(model.audioPlayState)
        if (!isReadFinished) {
            isReadFinished = model.isReadFinished
        }

        // Jumps only when the model's page differs from the viewer's page, passing true to jumpTo.
        if (model.currentPage != pdf.currentPage) {
            pdf.jumpTo(model.currentPage, true)
        }
        this.pdfWrapModel = model
    }

    /**
     * Seconds become milliseconds, so CloseTimer(10) runs 10_000 ms with 1_000 ms ticks.
     */
    inner class CloseTimer(seconds:Int, intervalSeconds:Int = 1): CountDownTimer( seconds * 1_000L, intervalSeconds * 1_000L) {
        override fun onFinish() {
            removeView(tvCloseTimer)
            addViewNotContains(close)
        }

        /**
         * The remaining milliseconds are wrapped in a Date and formatted with FORMAT_S for the
         * countdown text.
         */
        override fun onTick(millisUntilFinished: Long) {
           val timeMillis = Date(millisUntilFinished).getTimeFormat(DateTimeFormat.FORMAT_S)
            tvCloseTimer.text = timeMillis
        }
    }
}
