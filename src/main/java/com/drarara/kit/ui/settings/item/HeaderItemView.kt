package com.drarara.kit.ui.settings.item

import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import com.drarara.data.model.UserModel
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * The logged-in user at the top of the settings list: avatar, name with the channel badge beside
 * it, account and company.
 */
class HeaderItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val ivAvatar: ShapeableImageView by lazy {
        ShapeableImageView(context).apply {
            id = R.id.ivAvatar
            setImageResource(R.mipmap.app_ic_launcher)
            shapeAppearanceModel = ShapeAppearanceModel.Builder().setAllCornerSizes(32.dp.toFloat()).build()
            layoutParams = constraintLayoutParams(64.dp, 64.dp) {
                topToTop = parentId
                leftToLeft = parentId
                bottomToBottom = parentId
                topMargin = 32.dp
                leftMargin = 20.dp
                bottomMargin = 32.dp
            }
        }
    }

    val tvUsername: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvUsername
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            textSize = 18f
            // Keeps the view's current font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.ivAvatar
                leftToRight = R.id.ivAvatar
                // Centred between the avatar's top and tvAccount's top. tvCompanyName aligns to
                // this view's left edge.
                bottomToTop = R.id.tvAccount
                leftMargin = 24.dp
            }
        }
    }

    /**
     * Vertically centred on the avatar; the name sits above it and the company below.
     */
    val tvAccount: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvAccount
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            textSize = 14f
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.ivAvatar
                bottomToBottom = R.id.ivAvatar
                leftToLeft = R.id.tvUsername
            }
        }
    }

    val tvCompanyName: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvCompanyName
            setTextColor(context.colorFromAttr(R.attr.colorOnPrimary))
            textSize = 14f
            // Width spans from the username's left edge to 20dp short of the parent's right, so it
            // follows the username column.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.tvAccount
                leftToLeft = R.id.tvUsername
                // With both top and bottom set, the view is centred in the space between
                // tvAccount's bottom and the avatar's bottom.
                bottomToBottom = R.id.ivAvatar
                rightToRight = parentId
                topMargin = 8.dp
                rightMargin = 20.dp
            }
        }
    }

    /**
     * Builds the channel badge that sits to the right of the username, vertically centred on it by its
     * top and bottom constraints.
     */
    val tvChannel: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvChannel
            setTextColor(context.colorInt(R.color.drarara_brown))
            setBackgroundColor(context.colorInt(R.color.drarara_yellow))
            setPadding(12.dp, 6.dp, 12.dp, 6.dp)
            textSize = 12f
            // Needed so the background is cut to the shape from ChannelOutlineProvider; without it
            // the outline does not clip drawing.
            clipToOutline = true
            outlineProvider = ChannelOutlineProvider()
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = R.id.tvUsername
                leftToRight = R.id.tvUsername
                bottomToBottom = R.id.tvUsername
                leftMargin = 20.dp
            }
        }
    }

    init {
        setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
        addView(ivAvatar)
        addView(tvUsername)
        addView(tvAccount)
        addView(tvCompanyName)
        addView(tvChannel)
    }

    /**
     * A user without a channel name shows no badge.
     */
    fun setUser(user: UserModel) {
        tvUsername.text = user.username
        tvAccount.text = user.account
        tvCompanyName.text = user.companyName
        tvChannel.text = user.channelName
        tvChannel.visibility = if (user.channelName.isEmpty()) View.GONE else View.VISIBLE
    }
}

/**
 * Rounds the channel badge into a pill: the corner radius is half the view's height.
 */
class ChannelOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
    }
}
