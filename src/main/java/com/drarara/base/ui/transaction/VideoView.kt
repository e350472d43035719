/*
 * A rounded white card lays out a video's thumbnail with a play icon, three label and value rows
 * (duration, file size, record time), and delete and continue buttons in one ConstraintLayout.
 * Every child is created lazily, and all of them are built when the constructor first reads
 * container. Views find each other only through ids, so every referenced view must be a child of
 * that same layout. setVideoInfo fills in the values, picks which buttons show and sets the
 * continue button's text; videoImage, delete and continueRecord stay public so callers can reach
 * them directly.
 */
package com.drarara.base.ui.transaction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.text.format.DateUtils
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.drarara.data.util.DateTimeFormat
import com.drarara.data.util.getTimeFormat
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.colorStateListCompat
import com.weltevo.base.extension.colorStateListFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.drawableInt
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.getFileSizeString
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import java.util.Date

class VideoView : CardView {

    /**
     * Reading this value builds every child, in the order they are added. Constraints point at
     * ids, not at the add order, so reordering these calls does not move anything on screen.
     */
    private val container by lazy {
        ConstraintLayout(context).apply {
            layoutParams = frameLayoutParams(matchParent, wrapContent)
            addView(videoImage)
            addView(playImage)
            addView(tvDurationTitle)
            addView(tvFileSizeTitle)
            addView(tvRecordTimeTitle)
            addView(barrier)
            addView(tvDuration)
            addView(tvFileSize)
            addView(tvRecordTime)
            addView(delete)
            addView(continueRecord)
        }

    }
    /**
     * The default image is the placeholder picture with a color layer drawn over it. Setting a
     * bitmap in setVideoInfo replaces the whole layered drawable, so that overlay is gone after
     * that.
     */
    val videoImage by lazy {
        ShapeableImageView(context).apply {
            id = R.id.ivVideo
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageDrawable(
                LayerDrawable(
                    arrayOf(
                        context.drawableInt(R.drawable.drarara_ic_item_transaction_default_picture),
                        ColorDrawable(Color.parseColor("#5C000000"))
                    )
                )
            )
            // A 4dp corner size matches the card radius set in the constructor.
            shapeAppearanceModel = ShapeAppearanceModel().toBuilder()
                .setAllCornerSizes(4.dpFloat).build()
            // The thumbnail has a fixed 80x56dp size at the top start, and its top edge is the
            // anchor for tvDuration and the value column under it.
            layoutParams = constraintLayoutParams(80.dp, 56.dp) {
                topToTop = parentId
                startToStart = parentId
                topMargin = 12.dp
                leftMargin = 10.dp
            }
        }
    }
    /**
     * All four edges are tied to the thumbnail, so the icon is centered over it at its own size.
     * It gets no id because nothing constrains to it.
     */
    private val playImage by lazy {
        AppCompatImageView(context, null).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.drawable.drarara_ic_item_video_play)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.ivVideo
                bottomToBottom = R.id.ivVideo
                startToStart = R.id.ivVideo
                endToEnd = R.id.ivVideo
            }
        }
    }
    /**
     * Each title sets its vertical place only by baseline alignment with its value, so the value
     * column decides where every row sits.
     */
    private val tvDurationTitle by lazy {
        MaterialTextView(
            context
        ).apply {
            id = R.id.tvDurationTitle
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            setText(R.string.drarara_item_video_duration_title)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                startToEnd = R.id.ivVideo
                baselineToBaseline = R.id.tvDuration
                leftMargin = 16.dp
            }
        }
    }
    private val tvFileSizeTitle by lazy {
        MaterialTextView(
            context
        ).apply {
            id = R.id.tvFileSizeTitle
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            setText(R.string.drarara_item_video_file_size_title)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                // Only the duration title has a horizontal anchor of its own, and the other two
                // titles line up on its start.
                startToStart = R.id.tvDurationTitle
                baselineToBaseline = R.id.tvFileSize
            }
        }
    }
    private val tvRecordTimeTitle by lazy {
        MaterialTextView(
            context
        ).apply {
            id = R.id.tvRecordTimeTitle
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            setText(R.string.drarara_item_video_record_time_title)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                baselineToBaseline = R.id.tvRecordTime
                startToStart = R.id.tvDurationTitle
            }
        }
    }
    /**
     * The barrier sits at the right edge of the widest of the three titles. The values start after
     * it, so they form one column whatever the label lengths are in a given language.
     */
    private val barrier by lazy {
        Barrier(context).apply {
            id = R.id.barrier
            type = Barrier.RIGHT
            referencedIds = intArrayOf(R.id.tvDurationTitle, R.id.tvFileSizeTitle, R.id.tvRecordTimeTitle)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent)
        }
    }
    private val tvDuration by lazy {
        MaterialTextView(
            context
        ).apply {
            id = R.id.tvDuration
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                // Both sides are constrained with wrap content, and a zero horizontal bias keeps
                // the text left-aligned against the barrier. The other two values copy these
                // edges.
                startToEnd = R.id.barrier
                horizontalBias = 0f
                topToTop = R.id.ivVideo
                endToEnd = parentId
                leftMargin = 8.dp
                rightMargin = 12.dp
            }
        }
    }
    private val tvFileSize by lazy {
        MaterialTextView(
            context
        ).apply {
            id = R.id.tvFileSize
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                // Tying both sides to tvDuration with a zero bias puts this value on the same left
                // edge as the duration value.
                topToBottom = R.id.tvDuration
                horizontalBias = 0f
                startToStart = R.id.tvDuration
                endToEnd = R.id.tvDuration
                topMargin = 4.dp
            }
        }
    }
    /**
     * The top is tied to tvFileSize and the bottom to the delete button, which places this row
     * between the two.
     */
    private val tvRecordTime by lazy {
        MaterialTextView(
            context
        ).apply {
            id = R.id.tvRecordTime
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(
                wrapContent,
                wrapContent
            ) {
                startToStart = R.id.tvDuration
                endToEnd = R.id.tvDuration
                horizontalBias = 0f
                topToBottom = R.id.tvFileSize
                bottomToTop = R.id.mbDelete
                topMargin = 4.dp
                // keeps the bottom spacing when the delete button is hidden
                goneBottomMargin = 12.dp
            }
        }
    }
    /**
     * The delete button is the only view tied to the parent's bottom. With the container at wrap
     * content, its 12dp margins set the card's height below the text.
     */
    val delete by lazy {
        MaterialButton(context, null).apply {
            id = R.id.mbDelete
            layoutParams = constraintLayoutParams(56.dp, 40.dp) {
                topToBottom = R.id.tvRecordTime
                bottomToBottom = parentId
                endToEnd = parentId
                topMargin = 12.dp
                rightMargin = 12.dp
                bottomMargin = 12.dp
            }
            textSize = 14f
            cornerRadius = 2.dp
            strokeWidth = 1.dp
            // The stroke and the text take colorPrimary from the theme, while the fill comes from
            // a fixed color resource. Both buttons share this styling.
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList = context.colorStateListCompat(R.color.drarara_pink)
            // A 1dp padding replaces the button's default padding, which leaves room for the label
            // in the fixed 56dp width.
            setPadding(1.dp, 1.dp, 1.dp, 1.dp)
            setText(R.string.drarara_item_video_delete)
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        }
    }
    /**
     * This button has no id and sits to the left of delete, centered on it vertically. A gone view
     * in ConstraintLayout keeps its anchors at zero size, so this button still takes its place
     * from delete's spot when delete is hidden.
     */
    val continueRecord by lazy {
        MaterialButton(context, null).apply {
            layoutParams = constraintLayoutParams(56.dp, 40.dp) {
                topToTop = R.id.mbDelete
                bottomToBottom = R.id.mbDelete
                endToStart = R.id.mbDelete
                rightMargin = 12.dp
            }
            textSize = 14f
            cornerRadius = 2.dp
            strokeWidth = 1.dp
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList = context.colorStateListCompat(R.color.drarara_pink)
            setPadding(1.dp, 1.dp, 1.dp, 1.dp)
            setText(R.string.drarara_item_video_continue_record)
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        }
    }

    /**
     * Both shorter constructors pass through to the three-argument one, so the card setup always
     * runs.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        radius = 4.dpFloat
        elevation = 0f
        setCardBackgroundColor(context.colorInt(R.color.drarara_white))
        // This is the first read of container, so every child view is built here.
        addView(container)
    }

    /**
     * The duration goes to formatElapsedTime, which expects seconds: 125 shows as 2:05. The
     * recordTime value is read as epoch milliseconds for Date.
     */
    fun setVideoInfo(
        bitmap: Bitmap?,
        duration: Long,
        fileSize: Long,
        recordTime: Long,
        isContinueRecord: Boolean,
        isConcat: Boolean,
        canDelete: Boolean,
    ) {
        this.tvDuration.text = DateUtils.formatElapsedTime(duration)
        this.tvRecordTime.text = Date(recordTime).getTimeFormat(DateTimeFormat.FORMAT_YMDHM)
        // The 2 is passed unchanged to getFileSizeString.
        this.tvFileSize.text = fileSize.getFileSizeString(2)
        this.delete.isVisible = canDelete
        // The button shows when either flag is true. When both are false it is hidden, and its
        // text keeps whatever it held before.
        this.continueRecord.isVisible = isConcat || isContinueRecord
        // When both flags are true, the continue-record text wins over the concat text.
        if (isContinueRecord) {
            this.continueRecord.setText(R.string.drarara_item_video_continue_record)
        } else if (isConcat) {
            this.continueRecord.setText(R.string.drarara_item_video_concat_video)
        }
        // A null bitmap leaves the current image in place. A reused view therefore keeps the
        // picture from its last call.
        if (bitmap != null) {
            this.videoImage.setImageBitmap(bitmap)
        }
    }
}
