/*
 * A floating card that shows a QR code bitmap, a countdown title and a styled tips line, with a
 * close icon. The first access to container in init builds all four children at once, and their
 * constraints refer to each other's ids, so those ids must stay set. Callers supply the image with
 * setQrCode and the text with setTips, then start the countdown with setTitle. Each tick rewrites
 * the title, and either the timer finishing or a tap on the icon cancels the timer and posts a
 * close event on the default EventBus.
 */
package com.drarara.record.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.toSpannable
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.util.DateTimeFormat
import com.drarara.data.util.getTimeFormat
import com.drarara.record.R
import com.drarara.record.eventbus.DialogActionEvent
import com.drarara.record.eventbus.DialogActionType
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.frameLayoutParams
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.Locale

class QrCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The card is 320dp wide with wrapped height, centred in this frame. Its height comes from the
     * chain title, QR image, tips, ending at the parent bottom.
     */
    private val container by lazy {
        ConstraintLayout(context).apply {
            setBackgroundResource(R.drawable.drarara_shape_fragment_record_qr_code_signature_container)
            layoutParams = frameLayoutParams(320.dp, wrapContent) {
                gravity = Gravity.CENTER
            }
            addView(title)
            addView(qrCode)
            addView(close)
            addView(tips)
        }
    }

    private val title by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTitle
            textSize = 13f
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(context.colorInt(R.color.drarara_black_title))
            layoutParams = constraintLayoutParams(
                matchParent,
                wrapContent
            ) {
                topToTop = parentId
                startToStart = parentId
                endToEnd = parentId
                topMargin = 20.dp
                leftMargin = 24.dp
                rightMargin = 24.dp
            }
        }
    }

    private val tips by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvTips
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_black_title))
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                startToStart = R.id.tvTitle
                endToEnd = R.id.tvTitle
                topToBottom = R.id.ivQrCode
                // Tying the bottom of tips to the parent is what gives the wrap-content container
                // its height, leaving 20dp below the text.
                bottomToBottom = parentId
                topMargin = 12.dp
                bottomMargin = 20.dp
            }
        }
    }

    private val close by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivClose
            setImageResource(R.drawable.yunacore_ic_fragment_record_close)
            layoutParams = constraintLayoutParams(24.dp, 24.dp) {
                // Constraining both top and bottom to the title centres the 24dp icon vertically
                // on the title row.
                topToTop = R.id.tvTitle
                bottomToBottom = R.id.tvTitle
                endToEnd = parentId
                rightMargin = 12.dp
            }
            setOnClickListener { close() }
        }
    }

    private val qrCode by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivQrCode
            layoutParams = constraintLayoutParams(112.dp, 112.dp) {
                topToBottom = R.id.tvTitle
                startToStart = parentId
                endToEnd = parentId
                topMargin = 16.dp
                leftMargin = 24.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * This stays null until the first setTitle call and is never reset, so later calls only cancel
     * it.
     */
    private var timer: Timer? = null

    init {
        setBackgroundResource(R.drawable.drarara_shape_fragment_record_qr_code_signature)
        addView(container)
        // parent
        elevation = 4.dpFloat
        // A clickable frame consumes touches, so taps on the card do not reach views behind it.
        isClickable = true
    }

    fun close() {
        // Cancelling first stops further ticks from rewriting the title once the view has been
        // asked to close.
        timer?.cancel()
        // The event carries the CLOSE type and this view as its last argument.
        EventBus.getDefault()
            .post(DialogActionEvent(DialogActionType.CLOSE, null, 0, this))
    }

    fun setQrCode(bitmap: Bitmap) {
        qrCode.setImageBitmap(bitmap)
    }

    fun setTips(role: String, name: String, @StringRes stringRes: Int) {
        // The name follows the role and two separator characters; underline it and make it bold
        this.tips.text = String.format(
            Locale.getDefault(), context.getString(stringRes), role, name
        ).toSpannable().apply {
            // With role "Admin" (5 chars) and name "Lee" (3 chars), both spans cover indices 7 to
            // 10, which is just the name. If the format string places the role anywhere but the
            // very start, the spans land on the wrong text.
            setSpan(
                UnderlineSpan(), role.length + 2, role.length + name.length + 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD), role.length + 2, role.length + name.length + 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    // Starts the countdown on the first call; once a timer exists, it is only cancelled
    fun setTitle(duration: Int) {
        // When timer exists, cancel() returns Unit, so the elvis branch is skipped. Only a null
        // timer leads to creating, storing and starting a new one with a 1-second interval.
        timer?.cancel() ?: Timer(duration, 1).also { timer = it }.start()
    }

    /**
     * Both arguments are in seconds and are converted to milliseconds. For example, a duration of
     * 60 gives a 60000 ms countdown that ticks every 1000 ms.
     */
    inner class Timer(
        duration: Int, interval: Int
    ) : CountDownTimer(duration * 1000L, interval * 1000L) {

        /**
         * Finishing reuses close(), so the same close event is posted as for a tap on the icon.
         */
        override fun onFinish() = close()

        override fun onTick(millisUntilFinished: Long) {
            // The remaining milliseconds are wrapped as a Date only so they can be rendered with
            // the FORMAT_MS pattern inside the title format string.
            title.text = String.format(
                Locale.getDefault(),
                context.getString(R.string.drarara_fragment_record_signature_qr_code_title_format),
                Date(millisUntilFinished).getTimeFormat(DateTimeFormat.FORMAT_MS)
            )
        }
    }

}
