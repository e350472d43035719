/*
 * Shows one ID card tip as a vertical stack of a title and a text block, and, depending on the
 * recognition state, attaches either a snapshot view or a recognition result view inside the text
 * block. setTipWrapModel fills the title and text, stores the model and picks which extra view to
 * show through loadView, loadResultView or loadSnapshotView. While attached, a layout listener
 * compares each new bottom edge and the current tip id with the last ones seen and posts a
 * RecordScrollEvent on the default EventBus. The model the listener reads is cleared on detach and
 * restored from boundItem on reattach.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.record.R
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.IDCardCaptureView
import com.drarara.record.ui.type.view.IDCardResultView
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.getDp
import com.weltevo.base.extension.getMatchConstraint
import com.weltevo.base.extension.getMatchParent
import com.weltevo.base.extension.getWrapContent
import com.weltevo.base.extension.linearLayoutParams
import org.greenrobot.eventbus.EventBus

class IDCardItemView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, i: Int = 0) :
    LinearLayout(context, set, i) {
    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(getMatchParent(), getWrapContent()) {
                topMargin = getDp(8)
            }
        }
    }
    private val textView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(getMatchParent(), getWrapContent()) {
                topMargin = getDp(8)
            }
        }
    }

    private var item: TipWrapModel? = null
    /**
     * Keeps the last bound model while item is cleared on detach, so onAttachedToWindow can
     * restore it without a new bind.
     */
    private var boundItem: TipWrapModel? = null

    init {
        orientation = VERTICAL
        getDp(2).let {
            setPadding(it, it, it, it)
        }
        addView(titleView)
        addView(textView)
    }

    //region 快照
    private val captureView by lazy {
        // Created on first access, which includes the removeView calls in setTipWrapModel; it sits
        // below the view with id llContainer and spans its width.
        IDCardCaptureView(context).apply {
            layoutParams = constraintLayoutParams(getMatchConstraint(), getWrapContent()) {
                topToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                endToEnd = R.id.llContainer
                topMargin = getDp(8)
            }
        }
    }
    //endregion

    //region 身份证识别
    private val idCardResultView by lazy {
        IDCardResultView(context).apply {
            layoutParams = constraintLayoutParams(getMatchConstraint(), getWrapContent()) {
                topToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                endToEnd = R.id.llContainer
                topMargin = getDp(8)
            }
        }
    }

    /**
     * Tip id of the last layout change handled; starting at -1, the first layout for any other id
     * counts as a new tip.
     */
    private var currentTipId = -1

    //监听layout变化，发送滚动事件
    private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        item?.let {
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }

    /**
     * Example: the first layout after binding tip 7 with bottom 300 posts -300; a later layout of
     * the same tip growing from 300 to 420 posts 420, and a shrink posts nothing.
     */
    private fun handleLayoutChangeListener(item: TipWrapModel, bottom: Int, oldBottom: Int) {
        if (currentTipId != item.tip.id) {
            postScrollEvent(-bottom)
        } else if (bottom - oldBottom > 0) {
            postScrollEvent(bottom)
        }
        currentTipId = item.tip.id
    }

    private fun loadView(resultShow: Boolean, item: TipWrapModel) {
        if (resultShow)
            loadResultView(item)
        else
            loadSnapshotView(item)
    }

    /**
     * Removes the snapshot view first so only one of the two recognition views sits in textView;
     * loadSnapshotView does the mirror image.
     */
    private fun loadResultView(item: TipWrapModel) {
        textView.removeView(captureView)
        textView.addViewNotContains(idCardResultView)
        idCardResultView.setTipWrapModel(item, 0)
    }

    private fun loadSnapshotView(item: TipWrapModel) {
        textView.removeView(idCardResultView)
        textView.addViewNotContains(captureView)
        captureView.setTipWrapModel(item, 0)
    }

    private fun postScrollEvent(offset: Int) {
        EventBus.getDefault()
            .post(RecordScrollEvent(offset))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Brings back the model cleared on detach so the listener reacts to layouts again.
        item = boundItem
        addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
        // Cleared together with removing the listener. Reattaching or the next bind sets it again.
        item = null
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        this.item = item
        boundItem = item
        // No recognition data, or state WAIT, removes both recognition views; any state other than
        // WAIT and RECOGNIZING shows the result view.
        item.currentItem.recognize?.let {
            when (it.state) {
                RecognitionState.WAIT -> {
                    textView.removeView(captureView)
                    textView.removeView(idCardResultView)
                }
                RecognitionState.RECOGNIZING -> {
                    (item.tip.template as? Template.IDCard)?.let { template ->
                        val role = template.executeRole
                        // Reached only for an IDCard template; other location types, and templates
                        // of other kinds, leave whichever recognition view was already attached.
                        when (val locationType = item.locationType) {
                            LocationType.ALL_TOGETHER -> loadSnapshotView(item)
                            LocationType.POLICYHOLDER_WITH_INSURED,
                            LocationType.SEPARATE_EACH_OTHER,
                            LocationType.WITH_INSURED,
                            LocationType.WITH_POLICYHOLDER
                            -> {
                                // Example: WITH_INSURED with executeRole POLICYHOLDER gives true
                                // and shows the result view, while INSURED shows the snapshot;
                                // POLICYHOLDER_WITH_INSURED and SEPARATE_EACH_OTHER show the
                                // result for every role except SALESMAN.
                                loadView(
                                    when (locationType) {
                                        LocationType.WITH_INSURED -> role == RoleType.POLICYHOLDER
                                        LocationType.WITH_POLICYHOLDER -> role == RoleType.INSURED
                                        LocationType.POLICYHOLDER_WITH_INSURED,
                                        LocationType.SEPARATE_EACH_OTHER,
                                        -> role != RoleType.SALESMAN
                                        else -> false
                                    }, item
                                )
                            }
                            else -> {
                            }
                        }
                    }
                }
                else -> {
                    loadResultView(item)
                }
            }

            // Makes let yield Unit rather than null, so the run branch below runs only when
            // recognize is null.
            return@let
        } ?: run {
            textView.removeView(captureView)
            textView.removeView(idCardResultView)
        }

    }
}
