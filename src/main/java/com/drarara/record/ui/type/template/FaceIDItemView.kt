/*
 * A face ID tip row: setting tipWrapModel rebinds the title, the tip text and, once recognition of
 * the current item has left WAIT, a capture result view placed inside textView. While attached, a
 * layout listener posts RecordScrollEvent through EventBus so the tip list follows this row. It
 * posts the negated height when a new tip id is bound and the new bottom when the same tip grows.
 * currentTipId carries the last seen tip id from one layout pass to the next.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarara.record.R
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.model.currentItem
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.FaceResultView
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

/**
 * 人脸认证提示项：标题、话术，以及抓拍结果与重拍按钮。
 */
class FaceIDItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TemplateTitleView(context).apply {
        layoutParams = linearLayoutParams(matchParent, wrapContent) {
            topMargin = 8.dp
        }
    }

    private val textView = TemplateTextView(context).apply {
        layoutParams = linearLayoutParams(matchParent, wrapContent) {
            topMargin = 8.dp
        }
    }

    /**
     * Lazy, so the result view is created only when first touched; its constraints put it below
     * R.id.llContainer at that view's width, and they only take effect under a ConstraintLayout
     * parent.
     */
    private val faceResultView by lazy {
        FaceResultView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                endToEnd = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    /**
     * Starts at -1 so the first layout after a bind counts as a new tip, unless a tip's id is
     * itself -1.
     */
    private var currentTipId = -1

    // Same scrolling as the other tip items: a new tip scrolls back, a growing one forward.
    private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        tipWrapModel?.let {
            // Example: the first layout of a new tip with bottom 300 posts -300; a later pass
            // where bottom goes from 300 to 420 posts 420, the new bottom rather than the 120
            // growth; equal or smaller heights post nothing.
            if (currentTipId != it.tip.id) {
                EventBus.getDefault().post(RecordScrollEvent(-bottom))
            } else if (bottom - oldBottom > 0) {
                EventBus.getDefault().post(RecordScrollEvent(bottom))
            }
            // Updated after posting so the comparison above always sees the previous tip's id.
            currentTipId = it.tip.id
        }
    }

    var tipWrapModel: TipWrapModel? = null
        set(value) {
            field = value
            // A null model only clears the field; the views keep showing the last bound tip.
            value?.let { bind(it) }
        }

    init {
        orientation = VERTICAL
        setPadding(2.dp, 2.dp, 2.dp, 2.dp)
        addView(titleView)
        addView(textView)
    }

    private fun bind(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        // The text binds at index 0, while the result view below uses the model's handleIndex.
        textView.setTipWrapModel(item, 0)
        val recognize = item.currentItem.recognize
        // The capture result shows once face ID recognition has started.
        if (recognize is Recognize.FaceIDAuthRecognize && recognize.state != RecognitionState.WAIT) {
            // addViewNotContains keeps rebinds from adding the result view twice; the removeView
            // in the other branch does nothing when it is not there.
            textView.addViewNotContains(faceResultView)
            faceResultView.setTipWrapModel(item, item.handleIndex)
        } else {
            textView.removeView(faceResultView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is attached only while the row is in a window, so a detached row posts no
        // scroll events.
        addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
    }
}
