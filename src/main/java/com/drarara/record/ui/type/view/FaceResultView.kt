/*
 * Shows the face-capture result for one record item as a horizontal row with a round thumbnail, a
 * status text and a retry button. The three child views are created lazily and added once in init,
 * so setTipWrapModel only updates their content and listener. Binding reads the item's recognize
 * result to choose waiting or succeeded visuals. The item's check state decides whether the button
 * posts a face-capture event on the default EventBus.
 */
package com.drarara.record.ui.type.view

import androidx.constraintlayout.utils.widget.ImageFilterView

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.Recognize
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent

import org.greenrobot.eventbus.EventBus

class FaceResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val resultFace: ImageFilterView by lazy {
        ImageFilterView(context).apply {
            id = R.id.ivImage
            // A round percent of 1 rounds the corners fully, so the 48dp square image is drawn as
            // a circle.
            setRoundPercent(1f)
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = linearLayoutParams(48.dp, 48.dp) {
                leftMargin = 12.dp
                topMargin = 12.dp
                bottomMargin = 12.dp
            }
        }
    }

    private val resultText: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvState
            textSize = 14f
            layoutParams = linearLayoutParams(
                wrapContent,
                wrapContent
            ) {
                leftMargin = 12.dp
                rightMargin = 12.dp
                topMargin = 10.dp
                bottomMargin = 12.dp
                // Weight 1 gives the text all width left over after the 48dp image and the 80dp
                // button, which keeps the button at the right edge.
                weight = 1f
            }
        }
    }

    private val retryButton: MaterialButton by lazy {
        MaterialButton(context, null).apply {
            textSize = 13f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setPadding(
                10.dp,
                6.dp,
                10.dp,
                6.dp
            )
            cornerRadius = 2.dp
            // The stroke width is set as a raw value of 1 and is not passed through dp.
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList = context.colorStateListCompat(R.color.drarara_light_grey_background)
            layoutParams = linearLayoutParams(80.dp, 40.dp) {
                topMargin = 8.dp
                bottomMargin = 6.dp
                rightMargin = 12.dp
            }
        }
    }

    init {
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_item_background)
        gravity = Gravity.CENTER_VERTICAL
        // The order of addView sets the left-to-right order: face, then text, then button.
        addView(resultFace)
        addView(resultText)
        addView(retryButton)
    }

    fun setTipWrapModel(tipWrap: TipWrapModel, itemIndex: Int) {
        // Only a FaceIDAuthRecognize result changes the image and texts. With a null or other
        // result, the views keep whatever they showed from an earlier bind.
        if (tipWrap.currentItem.recognize != null) {
            when (val recognize = tipWrap.currentItem.recognize) {
                is Recognize.FaceIDAuthRecognize -> {
                    val image = recognize.image
                    // A missing or recycled bitmap is treated as still waiting and falls back to
                    // the default avatar, because drawing a recycled Bitmap throws.
                    if (image == null || image.isRecycled) {
                        resultFace.setImageResource(R.drawable.drarara_ic_default_avatar)
                        resultText.setText(R.string.drarara_fragment_record_face_capture_state_waiting)
                        resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                        retryButton.setText(R.string.drarara_fragment_record_camera_capture_waiting)
                    } else {
                        resultFace.setImageBitmap(image)
                        resultText.setText(R.string.drarara_fragment_record_camera_capture_state_succeed)
                        resultText.setTextColor(
                            context.colorInt(
                                R.color.drarara_green
                            )
                        )
                        retryButton.setText(R.string.drarara_fragment_record_camera_capture_retry)
                    }
                }
                else -> {
                }
            }
        }
        // The button is clickable only while the item is HANDLING. The listener captures this
        // bind's tipWrap and itemIndex, so the posted event names this item and its position.
        if (tipWrap.currentItem.checkState == CheckState.HANDLING) {
            retryButton.onClick {
                EventBus.getDefault()
                    .post(RecordActionEvent(RecordActionType.FACE_ID_CAPTURE, tipWrap, itemIndex))
            }
        } else {
            // Clearing the listener stops a reused view from posting an event for an item it
            // showed before.
            retryButton.setOnClickListener(null)
        }
    }
}
