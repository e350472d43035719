/*
 * Draws a card that shows the result of an ID card recognition. A status icon and label sit to the
 * left of a thin vertical divider, and the recognized name, number and a retry button sit to its
 * right. The child views are created lazily and added once in init, and their constraints point at
 * each other through fixed ids. setTipWrapModel reads the current item's recognize data and, for
 * each RecognitionState, sets the icon, the label text and colour, the ID card text and the retry
 * button's visibility. A retry tap posts a RecordActionEvent on the default EventBus, but only
 * when the current item's check state is HANDLING at bind time.
 */
package com.drarara.record.ui.type.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.record.R
import com.drarara.record.data.model.CheckState
import com.drarara.record.data.model.RecognitionState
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
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.onClick
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class IDCardResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The icon's bottom points at tvState and the label's top points at ivImage, so the two form a
     * packed vertical chain. That chain is centred in the left column, between the parent's start
     * and the divider.
     */
    private val resultIcon by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivImage
            layoutParams = constraintLayoutParams(32.dp, 32.dp) {
                topToTop = parentId
                bottomToTop = R.id.tvState
                startToStart = parentId
                endToStart = R.id.divider
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                leftMargin = 12.dp
                topMargin = 12.dp
                rightMargin = 12.dp
            }
        }
    }

    private val resultText by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvState
            textSize = 14f
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToBottom = R.id.ivImage
                bottomToBottom = parentId
                startToStart = parentId
                endToStart = R.id.divider
                leftMargin = 12.dp
                rightMargin = 12.dp
                topMargin = 10.dp
                bottomMargin = 12.dp
            }
        }
    }

    /**
     * The divider is 1 raw pixel wide and matches the parent's height minus the 6dp margins. Its
     * start and end are tied to both parent edges, so horizontalBias 0.3f puts it about 30% of the
     * way across the free width. That position is the boundary both columns attach to.
     */
    private val divider by lazy {
        View(context).apply {
            id = R.id.divider
            setBackgroundColor(Color.parseColor("#D8D8D8"))
            layoutParams = constraintLayoutParams(1, matchConstraint) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId
                horizontalBias = 0.3f
                topMargin = 6.dp
                bottomMargin = 6.dp
            }
        }
    }

    /**
     * The name is the head of a packed chain with the number below it. The number and the retry
     * button align to the name's start, so the name's 22dp side margins also set where those views
     * sit horizontally.
     */
    private val idCardName by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvIDCardName
            textSize = 13f
            setTextColor(Color.parseColor("#545454"))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                bottomToTop = R.id.tvIDCardNumber
                startToEnd = R.id.divider
                endToEnd = parentId
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                leftMargin = 22.dp
                topMargin = 12.dp
                rightMargin = 22.dp
            }
        }
    }

    /**
     * The number's start and end are tied to the name's, so it gets the same width as the name
     * without margins of its own.
     */
    private val idCardNumber by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvIDCardNumber
            textSize = 13f
            setTextColor(Color.parseColor("#545454"))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.tvIDCardName
                startToStart = R.id.tvIDCardName
                endToEnd = R.id.tvIDCardName
                topMargin = 8.dp
            }
        }
    }

    /**
     * The retry button has no id, so no other view constrains to it. It closes the right column by
     * linking its bottom to the parent. Its strokeWidth of 1 is in raw pixels, while its margins
     * and padding are in dp.
     */
    private val retryButton by lazy {
        MaterialButton(context).apply {
            textSize = 13f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setText(R.string.drarara_fragment_record_voice_result_retry)
            setPadding(10.dp, 6.dp, 10.dp, 6.dp)
            cornerRadius = 2.dp
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList = context.colorStateListCompat(
                R.color.drarara_light_grey_background
            )
            layoutParams = constraintLayoutParams(80.dp, 40.dp) {
                topToBottom = R.id.tvIDCardNumber
                startToStart = R.id.tvIDCardName
                bottomToBottom = parentId
                topMargin = 8.dp
                bottomMargin = 6.dp
            }
        }
    }

    /**
     * Reading each lazy property here creates the view. Adding all six to this same parent is what
     * lets the id references in their constraints resolve at layout.
     */
    init {
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_item_background)
        addView(resultIcon)
        addView(resultText)
        addView(divider)
        addView(idCardName)
        addView(idCardNumber)
        addView(retryButton)
    }

    /**
     * Fills the format strings using the default locale. Empty strings still produce the format's
     * fixed text, so the rows are never hidden. This method always makes the retry button VISIBLE,
     * so a branch that wants it hidden must set visibility after calling it, as WAIT, RECOGNIZING
     * and SUCCEED do.
     */
    private fun setIDCardInfo(
        name: String,
        number: String
    ) {
        idCardName.text = String.format(
            Locale.getDefault(),
            context.getString(R.string.drarara_fragment_record_recognition_id_card_name_format),
            name
        )
        idCardNumber.text = String.format(
            Locale.getDefault(),
            context.getString(R.string.drarara_fragment_record_recognition_id_card_number_format),
            number
        )
        retryButton.visibility = View.VISIBLE
    }

    /**
     * Returns without touching any view when the current item has no recognize value or it is not
     * an IDCardRecognize. In that case a reused view keeps whatever it showed before, and the
     * click-listener block below is skipped too. itemIndex is only forwarded into the posted
     * event.
     */
    fun setTipWrapModel(tipWrap: TipWrapModel, itemIndex: Int) {
        val recognize = tipWrap.currentItem.recognize ?: return
        if (recognize !is Recognize.IDCardRecognize) return
        when (recognize.state) {
            RecognitionState.WAIT -> {
                // WAIT uses the same drawable as RECOGNIZING, but sets it directly as a still
                // image instead of going through an ImageLoader request.
                resultIcon.setImageResource(
                    R.drawable.drarara_ic_fragment_record_id_card_recognition_recognizing
                )
                // The tint is reset to transparent because the FAILED branch tints this background
                // with colorPrimary. Without the reset, a rebind after a failure would keep that
                // tint.
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_fragment_record_recognition_wait)
                resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                setIDCardInfo("", "")
                retryButton.visibility = View.INVISIBLE
            }
            RecognitionState.RECOGNIZING -> {
                // Animated drawable: ImageDecoder on API 28+, GifDecoder below
                ImageLoader.Builder(context)
                    .components {
                        // A new ImageLoader is built on each RECOGNIZING bind. Its one decoder
                        // factory is picked by API level before the request is queued.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            add(ImageDecoderDecoder.Factory())
                        } else {
                            add(GifDecoder.Factory())
                        }
                    }
                    .build()
                    .enqueue(
                        ImageRequest.Builder(resultIcon.context)
                            .data(R.drawable.drarara_ic_fragment_record_id_card_recognition_recognizing)
                            .target(resultIcon)
                            .build()
                    )
                // The tint and label update right away, while the queued image request finishes
                // later and then sets the icon.
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_fragment_record_recognition_recognizing)
                resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                setIDCardInfo("", "")
                retryButton.visibility = View.INVISIBLE
            }
            // On success, a missing name or number becomes an empty string before formatting. The
            // button is then hidden again, overriding the VISIBLE set by setIDCardInfo.
            RecognitionState.SUCCEED -> {
                resultIcon.load(
                    R.drawable.drarara_ic_fragment_record_id_card_recognition_succeed
                )
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_fragment_record_recognition_succeed)
                resultText.setTextColor(context.colorInt(R.color.drarara_green))
                setIDCardInfo(recognize.idCardName ?: "", recognize.idCardNumber ?: "")
                retryButton.visibility = View.INVISIBLE
            }
            // On failure, whatever name and number were recognized are still shown, and this is
            // the only state that leaves the retry button visible.
            RecognitionState.FAILED -> {
                resultIcon.load(
                    R.drawable.drarara_ic_fragment_record_id_card_recognition_failed
                )
                // Unlike the other states, the icon background here takes the theme's colorPrimary
                // as its tint, with DST_IN as the tint mode.
                resultIcon.backgroundTintList = context.colorStateListFromAttr(
                    R.attr.colorPrimary
                )
                resultIcon.backgroundTintMode = PorterDuff.Mode.DST_IN
                resultText.setText(R.string.drarara_fragment_record_recognition_id_card_failed)
                resultText.setTextColor(context.colorFromAttr(R.attr.colorPrimary))
                setIDCardInfo(recognize.idCardName ?: "", recognize.idCardNumber ?: "")
                retryButton.visibility = View.VISIBLE
            }
            else -> {}
        }
        // The listener is attached only when the button is still a child of this layout and the
        // item is HANDLING. So a FAILED item that is not HANDLING shows the retry button, but
        // tapping it does nothing.
        if (indexOfChild(retryButton) != -1 &&
            tipWrap.currentItem.checkState == CheckState.HANDLING
        ) {
            // The click handler captures this bind's tipWrap and itemIndex; rebinding the view
            // replaces it. For example, a HANDLING item at index 3 posts
            // RecordActionEvent(ID_CARD_RECOGNIZE, tipWrap, 3).
            retryButton.onClick {
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.ID_CARD_RECOGNIZE,
                        tipWrap,
                        itemIndex
                    )
                )
            }
        } else {
            // Clearing the listener stops a recycled view from posting an event for a tipWrap it
            // no longer shows.
            retryButton.setOnClickListener(null)
        }
    }
}
