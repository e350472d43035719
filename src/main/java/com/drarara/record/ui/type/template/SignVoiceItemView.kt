/*
 * Renders one signature-plus-voice tip as a vertical list: a title, a signature area and, once the
 * first step is done, a voice section. setTipWrapModel drives everything. It fills the title and
 * signature text, then chooses between the local board view and the QR-code view from the location
 * type and executing role. It then adds or removes the voice label and result view depending on
 * the state of the tip's first two items. The bound model is kept in item so that a layout-change
 * listener, registered only while attached, can post RecordScrollEvent offsets through the default
 * EventBus whenever this view's bottom edge moves.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.data.type.LocationType
import com.drarara.data.type.RoleType
import com.drarara.data.type.SignatureType
import com.drarara.record.R
import com.drarara.record.data.model.AudioPlayState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.TemplateLocalSignView
import com.drarara.record.ui.type.view.TemplateQRCodeSignView
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.ui.type.view.VoiceResultView
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class SignVoiceItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Last bound model. It is null before the first bind with a SignatureVoice template and after
     * detaching, and while it is null, layout changes post no scroll events.
     */
    private var item: TipWrapModel? = null
    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }
    private val signTextView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }
    private val templateRemoteSignView by lazy {
        TemplateQRCodeSignView(context).apply {
            // The width is match-constraint, and the top, bottom and start are pinned to the view
            // with id llContainer plus an 8dp top margin; the local signature view and the result
            // view use the same params.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = R.id.llContainer
                bottomToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }
    private val templateLocalSignView by lazy {
        TemplateLocalSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = R.id.llContainer
                bottomToBottom = R.id.llContainer
                startToStart = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    private val voiceTextView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }
    private val voiceText = MaterialTextView(context).apply {
        textSize = 13f
        gravity = Gravity.CENTER
        setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        layoutParams = linearLayoutParams(matchParent, wrapContent) {
            topMargin = 6.dp
        }
    }
    private val voiceResultView = VoiceResultView(context).apply {
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            topToTop = R.id.llContainer
            bottomToBottom = R.id.llContainer
            startToStart = R.id.llContainer
            topMargin = 8.dp
        }
    }

    /**
     * Id of the tip seen at the last layout change. It starts at -1, so the first layout after
     * binding a tip with any other id counts as a new tip.
     */
    private var currentTipId: Int = -1

    /**
     * 显示外部视图滑动
     */
    private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _,
                                                    _, _, oldBottom ->
        item?.apply {
            handleLayoutChangeListener(this, bottom, oldBottom)
        }
    }

    /**
     * Worked trace: a new tip with id 5 laid out with bottom 300 posts -300. A later relayout of
     * the same tip growing to bottom 420 posts 420, which is the new bottom and not the 120
     * difference, and shrinking posts nothing. currentTipId is updated last so the comparison uses
     * the previous tip.
     */
    private fun handleLayoutChangeListener(model: TipWrapModel, bottom: Int,
                                           oldBottom: Int) {
        if (currentTipId != model.tip.id) {
            postScrollEvent(-bottom)
        } else {
            if (bottom - oldBottom > 0) {
                postScrollEvent(bottom)
            }
        }

        currentTipId = model.tip.id
    }

    /**
     * 加载本地签名视图
     */
    private fun loadLocalSignView(model: TipWrapModel) {
        signTextView.apply {
            // Removing the QR-code view first keeps only one of the two signature views inside
            // signTextView at a time; the local view then gets the model for item index 0.
            removeView(templateRemoteSignView)
            addViewNotContains(templateLocalSignView)
            (templateLocalSignView as TemplateLocalSignView)
                    .setTipWrapModel(model, 0)
        }
    }

    /**
     * 加载远程签名视图
     */
    private fun loadRemoteSignView(model: TipWrapModel) {
        signTextView.apply {
            removeView(templateLocalSignView)
            addViewNotContains(templateRemoteSignView)
            (templateRemoteSignView as TemplateQRCodeSignView)
                    .setTipWrapModel(model, 0)
        }
    }

    /**
     * 根据不同的签名类型加载不同的视图
     */
    private fun loadSignByType(model: TipWrapModel) {
        // Returns without touching either signature view when the template is not a
        // SignatureVoice.
        val template = model.tip.template as? Template.SignatureVoice ?: return
        when {
            // Only the BOARD signature type uses the on-device view; every other type falls back
            // to the QR-code view.
            template.signType === SignatureType.BOARD -> loadLocalSignView(model)
            else -> loadRemoteSignView(model)
        }
    }

    private fun postScrollEvent(offset: Int) {
        EventBus.getDefault()
                .post(RecordScrollEvent(offset))
    }

    init {
        orientation = VERTICAL
        // Only the title and signature are added here; the voice section is attached and detached
        // later by setTipWrapModel.
        setPadding(2.dp, 2.dp, 2.dp, 2.dp)
        addView(titleView)
        addView(signTextView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered on attach and removed on detach, so a detached view neither posts scroll
        // events nor keeps receiving layout callbacks.
        addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
        item = null
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        signTextView.setTipWrapModel(item, 0)
        // A non-SignatureVoice template returns here after the title and signature text are
        // updated but before item is stored, so the signature views and voice section keep their
        // previous state.
        val template = item.tip.template as? Template.SignatureVoice ?: return
        // The board view is used for WITH_INSURED with a POLICYHOLDER role, for WITH_POLICYHOLDER
        // with an INSURED role, and for the two separate-location types with any role but
        // SALESMAN. The remaining combinations follow loadSignByType, and unlisted location types
        // leave the signature views as they were.
        when(item.locationType) {
            LocationType.ALL_TOGETHER -> loadSignByType(item)
            LocationType.WITH_INSURED ->
                when {
                    template.executeRole === RoleType.POLICYHOLDER ->
                        loadLocalSignView(item)
                    else -> loadSignByType(item)
                }
            LocationType.WITH_POLICYHOLDER ->
                when {
                    template.executeRole === RoleType.INSURED ->
                        loadLocalSignView(item)
                    else -> loadSignByType(item)
                }
            LocationType.POLICYHOLDER_WITH_INSURED,
            LocationType.SEPARATE_EACH_OTHER -> when {
                template.executeRole !== RoleType.SALESMAN ->
                    loadLocalSignView(item)
                else -> loadSignByType(item)
            }
            else -> {}
        }
        // Stored only after the cast succeeded, so the layout listener only ever sees a model
        // whose template is SignatureVoice.
        this.item = item
        // The voice section appears only once item 0 is completed. That branch reads items[0] and
        // then items[1], so the list needs at least two TipItemModel entries in that case.
        when {
            (item.items[0] as TipItemModel).isItemCompleted -> {
                addViewNotContains(voiceTextView)
                voiceTextView.apply {
                    textContainer.addViewNotContains(voiceText)
                    setTipWrapModel(item, 1)
                }
                // The label fills the format string with the role description and voiceParam, then
                // enlarges every character from index 6 to the end to 16.dp. 16.dp is a pixel
                // value, which is what AbsoluteSizeSpan's int constructor takes. The formatted
                // text must be at least 6 characters long or setSpan throws.
                voiceText.text = SpannableString.valueOf(
                            String.format(Locale.getDefault(),
                                        context.getString(
                                                R.string.drarara_fragment_record_voice_format
                                        ), template.executeRole.desc, template.voiceParam)).apply {
                    setSpan(AbsoluteSizeSpan(16.dp), 6, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                (item.items[1] as TipItemModel).recognize.apply {
                    // Only a voice recognition result can show the result view. Null or other
                    // results remove the result view.
                    if (this == null || this !is Recognize.VoiceRecognize) {
                        voiceTextView.removeView(voiceResultView)
                        return@apply
                    }
                    when {
                        (item.items[1] as TipItemModel).audioPlayState === AudioPlayState.PLAYED -> {
                            voiceTextView.addViewNotContains(voiceResultView)
                            voiceResultView.setTipWrapModel(item, 1)
                        }
                        else -> voiceTextView.removeView(voiceResultView)
                    }
                }
            }
            else -> {
                // The result view is removed from voiceTextView before voiceTextView itself leaves
                // this layout, so both are gone whenever item 0 is not completed.
                voiceTextView.removeView(voiceResultView)
                removeView(voiceTextView)
            }
        }
    }
}
