/*
 * Shows one row with the voice-recognition result for the current item of a tip: a fixed title, a
 * status icon, a status message and, in the failed state, a retry button. setTipWrapModel reads
 * the current item's recognition state and restyles the child views, which are built lazily and
 * reused across calls. The retry button is added to the row or removed from it according to the
 * state. Its click posts a RecordActionEvent on the default EventBus only while the item's check
 * state is HANDLING.
 */
package com.drarara.record.ui.type.view

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.Template
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.addViewNotContains
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus
import java.util.Locale

/**
 * Builds its children in code rather than from XML, so the JvmOverloads constructor also lets it
 * be inflated from a layout.
 */
class VoiceResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Static label that is set once and is never changed by setTipWrapModel.
     */
    private val resultTitle: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            setTextSize(13f)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setText(R.string.drarara_fragment_record_voice_result_title)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                leftMargin = 12.dp
                topMargin = 10.dp
                bottomMargin = 10.dp
            }
        }
    }

    private val resultIcon: AppCompatImageView by lazy {
        AppCompatImageView(context, null).apply {
            layoutParams = linearLayoutParams(20.dp, 20.dp) {
                leftMargin = 8.dp
                topMargin = 8.dp
                bottomMargin = 8.dp
                rightMargin = 8.dp
            }
        }
    }

    /**
     * The weight of 1 makes the message fill the space left in the row. This pushes the retry
     * button, when present, to the right end.
     */
    private val resultText: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            setTextSize(13f)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                topMargin = 10.dp
                bottomMargin = 10.dp
                weight = 1f
            }
        }
    }

    /**
     * Not added in init: it joins the row only in the FAILED branch, and every other handled state
     * removes it.
     */
    private val retryButton: MaterialButton by lazy {
        MaterialButton(context, null).apply {
            setTextSize(13f)
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setText(R.string.drarara_fragment_record_voice_result_retry)
            setPadding(10.dp, 6.dp, 10.dp, 6.dp)
            cornerRadius = 2.dp
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList = context.colorStateListCompat(R.color.drarara_light_grey_background)
            layoutParams = linearLayoutParams(80.dp, 40.dp) {
                leftMargin = 12.dp
                topMargin = 2.dp
                bottomMargin = 2.dp
                rightMargin = 8.dp
            }
        }
    }

    /**
     * The order of the addView calls fixes the row as title, icon, then text. The retry button,
     * when added, comes after these.
     */
    init {
        id = R.id.llResultContainer
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_item_background)

        addView(resultTitle)
        addView(resultIcon)
        addView(resultText)
    }

    /**
     * itemIndex is not used for display. It is only carried into the retry event so the handler
     * knows which item to recognize again.
     */
    fun setTipWrapModel(tipWrap: TipWrapModel, itemIndex: Int) {
        val tipItemModel = tipWrap.currentItem

        // Returns without touching the views if there is no recognition result or it is not a
        // voice result. The row then keeps whatever the previous call showed.
        tipItemModel.recognize ?: return
        if (tipItemModel.recognize !is Recognize.VoiceRecognize) return

        // Each handled state sets the icon, its background tint, the text and the text color. The
        // else branch leaves all views as they were.
        when (tipItemModel.recognize!!.state) {
            RecognitionState.WAIT -> {
                resultIcon.load(R.drawable.drarara_ic_fragment_record_voice_recognition_recognizing)
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_fragment_record_recognition_voice_wait)
                resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                removeView(retryButton)
            }
            RecognitionState.RECOGNIZING -> {
                // Animated drawable needs a GIF-capable loader
                val imageLoader = ImageLoader.Builder(context)
                    .components {
                        // API 28 and above decode the animation with ImageDecoderDecoder, and
                        // older versions use GifDecoder. A new loader is built on each call in
                        // this state.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()
                resultIcon.load(
                    R.drawable.drarara_ic_fragment_record_voice_recognition_recognizing,
                    imageLoader
                )
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_fragment_record_recognition_recognizing)
                resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                removeView(retryButton)
            }
            RecognitionState.SUCCEED -> {
                resultIcon.load(R.drawable.drarara_ic_fragment_record_voice_recognition_succeed)
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                // Only the Voice, SignatureVoice and PDFVoice templates carry a voiceParam. Any
                // other template kind fills the success format with an empty string.
                val voiceParam = when (val template = tipWrap.tip.template) {
                    is Template.Voice -> template.voiceParam
                    is Template.SignatureVoice -> template.voiceParam
                    is Template.PDFVoice -> template.voiceParam
                    else -> ""
                }
                // Formats with the device's default locale, unlike the failed message below, which
                // uses Locale.CHINA.
                resultText.text = String.format(
                    Locale.getDefault(),
                    context.getString(R.string.drarara_fragment_record_recognition_succeed_format),
                    voiceParam
                )
                resultText.setTextColor(context.colorInt(R.color.drarara_green))
                removeView(retryButton)
            }
            RecognitionState.FAILED -> {
                resultIcon.load(R.drawable.drarara_layer_fragment_record_voice_recognition_failed)
                resultIcon.backgroundTintList =
                    context.colorStateListFromAttr(R.attr.colorPrimary)
                resultIcon.backgroundTintMode = PorterDuff.Mode.DST_IN
                // The placeholder takes the recognized voice text. This way the user sees what was
                // heard when it did not match.
                resultText.text = String.format(
                    Locale.CHINA,
                    context.getString(R.string.drarara_fragment_record_recognition_failed_format),
                    (tipItemModel.recognize as Recognize.VoiceRecognize).voiceResult
                )
                resultText.setTextColor(context.colorFromAttr(R.attr.colorPrimary))

                // For example, a FAILED state adds the button here, and the check below then
                // decides whether it responds to clicks.
                addViewNotContains(retryButton)
            }
            else -> {}
        }

        // Runs only while the button is a child of the row. The listener is rebound on every call,
        // so a click always reports the latest tipWrap and itemIndex. For example, FAILED with
        // HANDLING posts VOICE_RECOGNIZE for this item.
        if (indexOfChild(retryButton) != -1) {
            if (tipItemModel.checkState == CheckState.HANDLING) {
                retryButton.onClick {
                    EventBus.getDefault().post(
                        RecordActionEvent(
                            RecordActionType.VOICE_RECOGNIZE,
                            tipWrap,
                            itemIndex
                        )
                    )
                }
            } else {
                // Outside HANDLING the button stays visible but clicking it does nothing. Clearing
                // the listener drops any action bound by an earlier call.
                retryButton.setOnClickListener(null)
            }
        }
    }
}
