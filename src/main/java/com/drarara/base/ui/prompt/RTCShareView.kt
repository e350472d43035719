/*
 * Builds the video-call share dialog body in code. Title, content and close are added once in
 * init. The share buttons and the call button are rebuilt every time shareType is assigned. Each
 * assignment removes all four and adds back either the policyholder and insured buttons or the
 * WeChat button. It then gives the call button new layout params built from a rule object chosen
 * by the type. Init assigns shareType, so a new view already shows the WITH_POLICYHOLDER
 * arrangement.
 */
package com.drarara.base.ui.prompt

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.base.R
import com.drarara.data.type.LocationType
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * Content of [RTCShareDialog]: title, room number, close, the share buttons and the button that
 * starts the video call. [shareType] picks the share buttons and where the call button sits.
 */
class RTCShareView(context: Context) : ConstraintLayout(context) {

    val title: MaterialTextView = TitleView(this)()

    val content = MaterialTextView(context).apply {
        id = R.id.tvContent
        gravity = Gravity.CENTER
        setTextColor(context.colorInt(R.color.drarara_black_content))
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            // Anchored under the view whose id is tvTitle.
            topToBottom = R.id.tvTitle
            startToStart = parentId
            endToEnd = parentId
            topMargin = 16.dp
            leftMargin = 24.dp
            rightMargin = 24.dp
        }
    }

    val close = AppCompatImageButton(context).apply {
        id = R.id.ibClose
        setImageResource(R.drawable.drarara_ic_fragment_record_dialog_close)
        // Colour 0 is transparent, leaving only the close icon.
        setBackgroundColor(0)
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            topToTop = parentId
            endToEnd = parentId
        }
    }

    val shareToWeChat: MaterialButton = ShareToWeChatButton(this)()

    val shareToPolicyholder: MaterialButton = ShareToPolicyholderButton(this)()

    val shareToInsured: MaterialButton = ShareToInsuredButton(this)()

    /**
     * Gets no layout params here; the shareType setter assigns them each time the type changes.
     */
    val launchVideoCall = MaterialButton(context, null).apply {
        id = R.id.mbNegative
        textSize = 12F
        cornerRadius = 4.dp
        elevation = 0f
        setText(R.string.drarara_dialog_video_call_number_launch)
        // 4dp padding on all four sides.
        4.dp.also { setPadding(it, it, it, it) }
    }

    /**
     * The initializer alone does not run the setter. The assignment in init is what first adds the
     * share and call buttons.
     */
    var shareType: LocationType = LocationType.WITH_POLICYHOLDER
        set(value) {
            field = value
            // removeView on a view that is not a child does nothing, so the first call from init
            // is harmless. Removing first also keeps addView from receiving a view that already
            // has a parent.
            removeView(shareToWeChat)
            removeView(shareToPolicyholder)
            removeView(shareToInsured)
            removeView(launchVideoCall)
            // The else branch takes SEPARATE_EACH_OTHER and any other value. Only
            // SEPARATE_EACH_OTHER gets the two-button branch below, so any other value pairs the
            // WeChat button with these params.
            val launchParams = when (value) {
                LocationType.WITH_POLICYHOLDER -> LoadWithPolicyholderLayoutParams
                LocationType.WITH_INSURED -> LoadWithInsuredLayoutParams
                LocationType.POLICYHOLDER_WITH_INSURED -> LoadPolicyholderWithInsuredLayoutParams
                else -> LoadSeparateEachOtherLayoutParams
            }
            if (value == LocationType.SEPARATE_EACH_OTHER) {
                addView(shareToPolicyholder)
                addView(shareToInsured)
            } else {
                addView(shareToWeChat)
            }
            // A fresh params object each time, so nothing from the previous type's placement
            // carries over.
            launchVideoCall.layoutParams = constraintLayoutParams(wrapContent, wrapContent, launchParams)
            // Added last, so the call button is always the last child.
            addView(launchVideoCall)
        }

    init {
        addView(title)
        addView(content)
        addView(close)
        shareType = LocationType.WITH_POLICYHOLDER
    }
}
