/*
 * Renders one voice-type tip as a vertical stack: a title, a text block, a formatted voice line
 * and, when a recognition result exists and playback is done, a result view. setTipWrapModel binds
 * the children and stores the model. While the view is attached, a layout-change listener compares
 * the tip id with the last one seen and posts a RecordScrollEvent over EventBus. Detaching removes
 * the listener and clears the model, so no events are posted until setTipWrapModel runs again.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.record.R
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.ui.type.view.VoiceResultView
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent
import com.weltevo.base.extension.linearLayoutParams
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class VoiceItemView : LinearLayout {

    private var item: TipWrapModel? = null
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Touching titleView and textView here creates them. voiceText and voiceResultView are only
     * created when setTipWrapModel first needs them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        val padding = 2.dp
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(textView)
    }

    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    private val voiceText by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 6.dp
            }
        }
    }

    private val voiceResultView by lazy {
        VoiceResultView(context).apply {
            // These are ConstraintLayout params anchored below R.id.llContainer, although the view
            // is added into textView.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                startToStart = R.id.llContainer
                endToEnd = R.id.llContainer
                topToBottom = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    /**
     * Starts at -1, so the first layout after binding counts as a tip change unless the tip id is
     * itself -1.
     */
    private var currentTipId = -1

    private fun handleLayoutChangeListener(
        tipWrapModel: TipWrapModel,
        bottom: Int,
        oldBottom: Int
    ) {
        // For example, a new tip with bottom 300 posts -300. The same tip growing from bottom 300
        // to 420 posts 420. The same tip shrinking or keeping its size posts nothing.
        if (currentTipId != tipWrapModel.tip.id) {
            postScrollEvent(-bottom)
        } else if (bottom - oldBottom > 0) {
            postScrollEvent(bottom)
        }
        currentTipId = tipWrapModel.tip.id
    }

    private fun postScrollEvent(bottom: Int) {
        EventBus.getDefault()
            .post(RecordScrollEvent(bottom))
    }

    /**
     * Only bottom and oldBottom are used, and nothing happens while item is null.
     */
    private val listener = View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        item?.let {
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
        // Clearing the model keeps the listener silent if the view is attached again before it is
        // rebound.
        item = null
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        // The model is stored after the title and text views are bound, which arms the layout
        // listener.
        this.item = item
        val template = item.tip.template
        // For any other template type, voiceText is left unchanged, including any text from an
        // earlier binding.
        when {
            template is Template.Voice -> {
                textView.textContainer.addViewNotContains(voiceText)
                voiceText.text = String.format(Locale.getDefault(), context.getString(R.string.drarara_fragment_record_voice_format), template.executeRole.desc, template.voiceParam)
                    .let {
                        SpannableString.valueOf(it).apply {
                            // The first six characters keep the 13 textSize, and characters from
                            // index 6 to the end get the 16.dp absolute size. For example, a
                            // 20-character string enlarges indices 6 to 19.
                            setSpan(
                                AbsoluteSizeSpan(16.dp), 6, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
            }

            // PDFVoice uses the same format string and span as Voice.
            template is Template.PDFVoice -> {
                textView.textContainer.addViewNotContains(voiceText)
                voiceText.text = String.format(Locale.getDefault(), context.getString(R.string.drarara_fragment_record_voice_format), template.executeRole.desc, template.voiceParam)
                    .let {
                        SpannableString.valueOf(it).apply {
                            setSpan(
                                AbsoluteSizeSpan(16.dp), 6, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
            }
        }

        val tipItemModel = item.currentItem
        // The result view stays in textView only when a recognition exists and audioPlayState is
        // PLAYED. Every other case removes it, so rebinding a recycled view hides any stale
        // result.
        if (tipItemModel.recognize != null) {
            //show
            if (tipItemModel.audioPlayState == AudioPlayState.PLAYED) {
                textView.addViewNotContains(voiceResultView)
                voiceResultView.setTipWrapModel(item, 0)
            } else {
                textView.removeView(voiceResultView)
            }
        } else {
            textView.removeView(voiceResultView)
        }
    }
}
