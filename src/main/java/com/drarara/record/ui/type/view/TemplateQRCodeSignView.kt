/*
 * Shows one signature step as a row with two buttons and either a prompt naming who must sign or
 * an image of the captured signature. The children are lazily built views with fixed ids, and the
 * later views position themselves against those ids. setTipWrapModel is the entry point. It fills
 * the prompt from the tip's template, shows the prompt or the image depending on whether a
 * signature URL exists, and wires both buttons to post EventBus events only while the item is in
 * the HANDLING state.
 */
package com.drarara.record.ui.type.view

import coil.Coil
import coil.request.ImageRequest
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class TemplateQRCodeSignView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The id is set here because the other three views constrain against mbQRCodeSignature. The
     * button is centred vertically in the parent at a fixed 44dp height, so it decides the row's
     * height together with its 10dp margins.
     */
    private val qrCodeSignature by lazy {
        MaterialButton(context).apply {
            id = R.id.mbQRCodeSignature
            textSize = 13f
            setPadding(8.dp, 8.dp, 8.dp, 8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_fragment_record_signature_way_qr_code)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                leftMargin = 16.dp
                topMargin = 10.dp
                bottomMargin = 10.dp
            }
        }
    }

    /**
     * Sits just after the QR button and is aligned to that button's top and bottom. The prompt and
     * the image both start from this button's id, mbSignatureResult.
     */
    private val obtainSignatureResult by lazy {
        MaterialButton(context).apply {
            id = R.id.mbSignatureResult
            textSize = 13f
            setPadding(8.dp, 8.dp, 8.dp, 8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_fragment_record_signature_result)
            setBackgroundColor(context.colorInt(R.color.drarara_dark_blue))
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = R.id.mbQRCodeSignature
                bottomToBottom = R.id.mbQRCodeSignature
                startToEnd = R.id.mbQRCodeSignature
                leftMargin = 12.dp
            }
        }
    }

    /**
     * With a match-constraint width it fills the space from the result button to the parent's end,
     * minus 12dp on each side.
     */
    private val signaturePrompt by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setPadding(16.dp, 16.dp, 16.dp, 16.dp)
            setBackgroundResource(R.drawable.drarara_shape_fragment_record_signature_local)
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                bottomToBottom = parentId
                startToEnd = R.id.mbSignatureResult
                endToEnd = parentId
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 12.dp
                rightMargin = 12.dp
            }
        }
    }

    /**
     * Covers the same horizontal span as the prompt but is centred on the QR button rather than
     * the parent. Its right margin is 24dp, where the prompt's is 12dp. It is not added in init,
     * only once a signature URL is present.
     */
    private val signatureResult by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.drarara_shape_fragment_record_pdf_signature_box)
            minimumHeight = 48.dp
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = R.id.mbQRCodeSignature
                bottomToBottom = R.id.mbQRCodeSignature
                startToEnd = R.id.mbSignatureResult
                endToEnd = parentId
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 12.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * Each id is assigned when its lazy view is built, so adding the views in this order lets the
     * constraints resolve. The signature image is left out here.
     */
    init {
        addView(qrCodeSignature)
        addView(obtainSignatureResult)
        addView(signaturePrompt)
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_signature_box)
    }

    /**
     * The three signature template kinds build the same text, with the role description first and
     * the executor name second. Any other template leaves the prompt with whatever text it already
     * had.
     */
    private fun initTitle(model: TemplateSecondTipModel) {
        when (val template = model.template) {
            is Template.PDFSignature -> {
                context.getString(R.string.drarara_fragment_record_signature_local_format).format(
                    template.executeRole.desc,
                    template.executeName
                ).let { signaturePrompt.text = it }
            }
            is Template.Signature -> {
                context.getString(R.string.drarara_fragment_record_signature_local_format).format(
                    template.executeRole.desc,
                    template.executeName
                ).let { signaturePrompt.text = it }
            }

            is Template.SignatureVoice -> {
                context.getString(R.string.drarara_fragment_record_signature_local_format).format(
                    template.executeRole.desc,
                    template.executeName
                ).let { signaturePrompt.text = it }
            }

            else -> {

            }
        }
    }

    /**
     * Exactly one of the prompt and the image stays attached. A null URL shows the prompt. Any
     * non-null value, including an empty string, removes the prompt and starts an image load.
     */
    private fun setSignature(signatureUrl: String?) {
        if (signatureUrl == null) {
            removeView(signatureResult)
            // addViewNotContains is used so that calling this again while the prompt is already
            // attached does not add it twice.
            addViewNotContains(signaturePrompt)
            return
        }
        removeView(signaturePrompt)
        addViewNotContains(signatureResult)
        // Loads the signature image into signatureResult
        val imageLoader = Coil.imageLoader(signatureResult.context)
        val requestBuilder =
            ImageRequest.Builder(signatureResult.context)
        requestBuilder.data(signatureUrl)
        requestBuilder.target(signatureResult)
        imageLoader.enqueue(requestBuilder.build())
    }

    fun setTipWrapModel(item: TipWrapModel, itemIndex: Int) {
        // An index outside items throws. An element that is not a TipItemModel fails the cast with
        // ClassCastException.
        val itemModel = item.items[itemIndex] as TipItemModel
        //初始化title
        initTitle(item.tip)
        //初始化签字结果
        setSignature(itemModel.signatureResult)
        // This replaces, on every bind, the box background the image got at construction, even
        // when the image is not attached.
        signatureResult.setBackgroundResource(R.drawable.drarara_shape_fragment_record_signature_local)

        // The handler reads checkState when the button is clicked, not when it is bound, so a
        // change to this same itemModel after binding still counts. The event carries the wrapper
        // and the index so the receiver can find the item.
        qrCodeSignature.onClick {
            if (itemModel.checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.QR_CODE_SIGNATURE,
                        item,
                        itemIndex
                    )
                )
            }
        }

        // Uses the same HANDLING gate as the QR button but posts SIGNATURE_RESULT instead.
        obtainSignatureResult.onClick {
            if (itemModel.checkState == CheckState.HANDLING)
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.SIGNATURE_RESULT,
                        item,
                        itemIndex
                    )
                )
        }
    }
}
