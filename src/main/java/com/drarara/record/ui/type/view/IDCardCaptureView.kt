/*
 * Shows one ID card capture row: a thumbnail, a status line and a retry or waiting button, laid
 * out left to right in a horizontal LinearLayout. The three children are built lazily and attached
 * in init, so they all exist once construction finishes. setTipWrapModel reads the wrapper's
 * current item and fills the row from its IDCardRecognize result. While that item is HANDLING, the
 * button posts an ID_CARD_CAPTURE RecordActionEvent on the default EventBus.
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
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.eventbus.RecordActionEvent
import com.drarara.record.eventbus.RecordActionType
import com.drarara.record.data.model.currentItem
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.linearLayoutParams
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus

class IDCardCaptureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Fixed 64x48 dp thumbnail with 4 dp rounded corners. CENTER_CROP fills the whole box and
     * trims whatever overflows.
     */
    private val snapshot: ImageFilterView by lazy {
        ImageFilterView(context).apply {
            id = R.id.ivImage

            setRound(4.dpFloat)

            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = linearLayoutParams(width = 64.dp, height = 48.dp) {
                leftMargin = 12.dp
                topMargin = 12.dp
                bottomMargin = 12.dp
            }
        }
    }

    /**
     * Weight 1 lets the status text take all width left between the thumbnail and the fixed 80 dp
     * button.
     */
    private val resultText: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvState
            textSize = 14f
            layoutParams =
                linearLayoutParams(width = wrapContent, height = wrapContent) {
                    leftMargin = 12.dp
                    rightMargin = 12.dp
                    topMargin = 10.dp
                    bottomMargin = 12.dp
                    weight = 1f
                }
        }
    }

    private val retryButton: MaterialButton by lazy {
        MaterialButton(context, null).apply {
            textSize = 13f

            // Colors are resolved against the button's own (possibly theme-wrapped) context
            val color = R.attr.colorPrimary
            setTextColor(this.context.colorFromAttr(color))

            setPadding(10.dp, 6.dp, 10.dp, 6.dp)
            cornerRadius = 2.dp
            // This is a raw pixel value, unlike the dp-converted sizes around it.
            strokeWidth = 1
            strokeColor =
                this.context.colorStateListFromAttr(color)
            // The background tint and the primary-colored text and stroke together give an
            // outlined look.
            backgroundTintList = this.context.colorStateListCompat(R.color.drarara_light_grey_background)

            layoutParams = linearLayoutParams(width = 80.dp, height = 40.dp) {
                topMargin = 8.dp
                bottomMargin = 6.dp
                rightMargin = 12.dp
            }
        }
    }

    /**
     * The addView order sets the on-screen order: thumbnail, then status, then button. Touching
     * each lazy property here creates it.
     */
    init {
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_item_background)
        gravity = Gravity.CENTER_VERTICAL
        addView(snapshot)
        addView(resultText)
        addView(retryButton)
    }

    /**
     * Throws ClassCastException if the current item is not a TipItemModel. If recognize is not an
     * IDCardRecognize, the three views keep whatever an earlier call set.
     */
    fun setTipWrapModel(tipWrap: TipWrapModel, itemIndex: Int) {
        with(tipWrap.currentItem as TipItemModel) {
            val record = recognize

            if (record is Recognize.IDCardRecognize) {
                // The comparison is true only for a non-null bitmap that is not recycled. A null
                // image yields null, which is not false, so it falls to the placeholder branch.
                if (record.image?.isRecycled == false) {
                    snapshot.setImageBitmap(record.image)
                    resultText.setText(R.string.drarara_fragment_record_camera_capture_state_succeed)
                    resultText.setTextColor(context.colorInt(R.color.drarara_green))
                    retryButton.setText(R.string.drarara_fragment_record_camera_capture_retry)
                } else {
                    // With no usable bitmap, the row shows the ID card placeholder icon and
                    // waiting texts.
                    snapshot.setImageResource(R.drawable.drarara_ic_fragment_record_id_card)
                    resultText.setText(R.string.drarara_fragment_record_id_card_capture_state_waiting)
                    resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                    retryButton.setText(R.string.drarara_fragment_record_camera_capture_waiting)
                }
            }
        }

        // The click listener is assigned only while the item is HANDLING. In any other state, a
        // listener set by an earlier call is removed.
        if ((tipWrap.currentItem as TipItemModel).checkState == CheckState.HANDLING) {
            // The listener captures this call's tipWrap and itemIndex. A receiver of the event
            // therefore learns which wrapper and position asked for a capture.
            retryButton.onClick {
                val message =
                    RecordActionEvent(RecordActionType.ID_CARD_CAPTURE, tipWrap, itemIndex)
                EventBus.getDefault().post(message)
            }
        } else {
            retryButton.setOnClickListener(null)
        }
    }
}
