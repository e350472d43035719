/*
 * Shows a copy-type template tip: a title, body text, a care text, a box that holds either a
 * prompt or the signature image, and two action buttons. The child views are built lazily and
 * added in init, except the signature image, which setTipWrapModel swaps in and out against the
 * prompt. Button clicks post RecordActionEvent over EventBus, but only while the current item is
 * in the HANDLING state. A layout-change listener, attached only while the view is on a window,
 * posts RecordScrollEvent offsets based on the view's bottom edge.
 */
package com.drarara.record.ui.type.template

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.drarara.record.eventbus.RecordScrollEvent
import com.drarara.record.ui.type.view.TemplateTextView
import com.drarara.record.ui.type.view.TemplateTitleView
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class CopyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set only when the bound tip carries a Template.Copy. The layout listener reads it, and
     * detaching from the window clears it, so the listener does nothing until the next Copy bind.
     */
    private var item: TipWrapModel? = null

    private val titleView by lazy {
        TemplateTitleView(context).apply {
            id = R.id.templateTitleView
            // Spans the parent's width at the top; the text view and the action button row are
            // anchored to its id.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                startToStart = parentId
                endToEnd = parentId
                topMargin = 8.dp
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            id = R.id.templateTextView
            layoutParams =
                constraintLayoutParams(matchConstraint, wrapContent) {
                    // Placed under the title; copyText is anchored to this id.
                    topToBottom = R.id.templateTitleView
                    startToStart = parentId
                    endToEnd = parentId
                    topMargin = 8.dp
                }
        }
    }

    private val copyQRCode by lazy {
        MaterialButton(context, null).apply {
            id = R.id.mbQRCodeCopy
            textSize = 13f
            setPadding(8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_fragment_record_copy_qr_code)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            // Centred vertically on obtainCopyResult and placed to its left, so both buttons form
            // one row.
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = R.id.mbCopyResult
                bottomToBottom = R.id.mbCopyResult
                endToStart = R.id.mbCopyResult
                rightMargin = 16.dp
            }
        }
    }

    private val copyResult by lazy {
        AppCompatImageView(context, null).apply {
            // The 80dp minimum matches copyPrompt's fixed 80dp height, so swapping prompt for
            // image does not shrink the slot.
            minimumHeight = 80.dp
            setPadding(2.dp)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.drarara_bg_fragment_record_copy_image_box)
            layoutParams =
                constraintLayoutParams(matchConstraint, wrapContent) {
                    // Uses the same slot under tvCopyText as copyPrompt; setTipWrapModel keeps
                    // only one of the two attached.
                    topToBottom = R.id.tvCopyText
                    startToStart = parentId
                    endToEnd = parentId
                    topMargin = 8.dp
                    leftMargin = 16.dp
                    rightMargin = 16.dp
                }
        }
    }

    private val copyText by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvCopyText
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams =
                constraintLayoutParams(matchConstraint, wrapContent) {
                    topToBottom = R.id.templateTextView
                    startToStart = parentId
                    endToEnd = parentId
                    topMargin = 16.dp
                    leftMargin = 16.dp
                    rightMargin = 12.dp
                }
        }
    }

    private val copyPrompt by lazy {
        MaterialTextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#E2E2E2"))
            setText(R.string.drarara_fragment_record_copy_result_prompt)
            setBackgroundResource(R.drawable.drarara_bg_fragment_record_copy_image_box)
            layoutParams =
                constraintLayoutParams(matchConstraint, 80.dp) {
                    topToBottom = R.id.tvCopyText
                    startToStart = parentId
                    endToEnd = parentId
                    topMargin = 8.dp
                    leftMargin = 16.dp
                    rightMargin = 16.dp
                }
        }
    }

    private val obtainCopyResult by lazy {
        MaterialButton(context, null).apply {
            id = R.id.mbCopyResult
            textSize = 13f
            setPadding(8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_fragment_record_copy_result)
            setBackgroundColor(context.colorInt(R.color.drarara_dark_blue))
            layoutParams =
                constraintLayoutParams(wrapContent, 44.dp) {
                    // Centred on the title row and aligned to its end with a 16dp margin, so the
                    // buttons sit over the title.
                    topToTop = R.id.templateTitleView
                    bottomToBottom = R.id.templateTitleView
                    endToEnd = R.id.templateTitleView
                    rightMargin = 16.dp
                }
        }
    }

    /**
     * copyResult is left out here; setTipWrapModel picks between it and copyPrompt for each bind.
     */
    init {
        setPadding(2.dp)
        addView(titleView)
        addView(textView)
        addView(copyQRCode)
        addView(obtainCopyResult)
        addView(copyText)
        addView(copyPrompt)
    }

    /**
     * Starts at -1, so the first layout pass after a bind is treated as a new tip.
     */
    private var currentTipId = -1
    /**
     * Only the new and old bottom edges are used, and nothing is posted while item is null.
     */
    private val listener = OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        item?.let {
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }

    // A new tip scrolls back by the view's bottom; a grown view for the same tip scrolls forward.
    private fun handleLayoutChangeListener(
        model: TipWrapModel,
        bottom: Int,
        oldBottom: Int
    ) {
        // Example: a new tip laid out with bottom 500 posts -500. The same tip growing from 500 to
        // 620 posts 620, the new bottom and not the 120 difference. If the bottom is unchanged or
        // shrinks, nothing is posted.
        if (currentTipId != model.tip.id) {
            postScrollEvent(-bottom)
        } else if (bottom - oldBottom > 0) {
            postScrollEvent(bottom)
        }
        // Recorded after the check, so later callbacks for this tip take the growth branch.
        currentTipId = model.tip.id
    }

    private fun postScrollEvent(offset: Int) {
        EventBus.getDefault().post(
            RecordScrollEvent(offset)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering only while attached means a detached view posts no scroll events.
        addOnLayoutChangeListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnLayoutChangeListener(listener)
        // Only item is cleared; currentTipId survives, so re-attaching with the same tip is not
        // treated as new.
        item = null
    }

    fun setTipWrapModel(item: TipWrapModel) {
        // The title and text are bound for every template, before the Copy check.
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)

        textView.setTipWrapModel(item, 0)

        // For a non-Copy template the method returns here, so item and both click listeners keep
        // whatever an earlier bind set.
        val copy = item.tip.template as? Template.Copy ?: return
        this.item = item

        copyText.text = copy.riskCare

        val currentItem = item.currentItem
        val signatureResult = currentItem.signatureResult
        // With no signature result the prompt shows; otherwise the image view takes its place.
        if (signatureResult == null) {
            removeView(copyResult)
            addViewNotContains(copyPrompt)
        } else {
            removeView(copyPrompt)
            addViewNotContains(copyResult)

            copyResult.apply {
                // Coil queues the load and fills this image view asynchronously, so the image
                // appears after this method returns.
                context.imageLoader
                    .enqueue(
                        ImageRequest.Builder(context)
                            .data(signatureResult)
                            .target(this)
                            .build()
                    )
            }
        }

        // Both listeners are replaced on every Copy bind. They read item.currentItem at click
        // time, so a state change after binding is respected.
        copyQRCode.setOnClickListener {
            if (item.currentItem.checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(
                    RecordActionEvent(RecordActionType.QR_CODE_SIGNATURE, item, 0)
                )
            }
        }
        // Same rule as the QR button: the signature-result event is posted only while the current
        // item is HANDLING.
        obtainCopyResult.setOnClickListener {
            if (item.currentItem.checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(
                    RecordActionEvent(RecordActionType.SIGNATURE_RESULT, item, 0)
                )
            }
        }
    }
}
