/*
 * Builds a splash screen in code as a ConstraintLayout with four children: two full-width
 * decorative images pinned to the top and bottom edges, a rounded launcher icon, and a bold
 * app-name label. Each child is created lazily with its own constraint params. The init block adds
 * all four, which forces their creation in that order. The icon and the label are centred
 * horizontally and placed vertically by bias.
 */
package com.drarara.kit.ui.splash

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textview.MaterialTextView
import com.drarara.kit.R
import com.weltevo.base.extension.colorFromAttr
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.dpFloat
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.wrapContent

/**
 * The two secondary constructors chain into this one, passing null attrs and then a defStyle of 0.
 */
class SplashView(context: Context, attrs: AttributeSet?, defStyle: Int) : ConstraintLayout(context, attrs, defStyle) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    private val topImage: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.app_bg_fragment_splash_top_image)
            // With a matchConstraint width held between start and end, the image spans the
            // parent's full width, and FIT_XY stretches the drawable to fit the wrapped height.
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                endToEnd = parentId
                startToStart = parentId
            }
        }
    }

    private val bottomImage: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.app_bg_fragment_splash_bottom_image)
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                endToEnd = parentId
                bottomToBottom = parentId
                startToStart = parentId
            }
        }
    }

    private val logoBackgroundImage: ShapeableImageView by lazy {
        ShapeableImageView(context).apply {
            // Only the logo and the name get ids, so only those two can be found by id.
            id = R.id.ivLogoImage

            setImageResource(R.mipmap.app_ic_launcher)

            // The 8dp corners clip the launcher bitmap into a rounded square.
            shapeAppearanceModel =
                ShapeAppearanceModel.Builder().setAllCornerSizes(8.dpFloat).build()

            layoutParams = constraintLayoutParams(100.dp, 100.dp) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId

                // Top and bottom are both tied to the parent, so the bias splits the free space
                // 30/70. For example, 500px of spare height puts the logo's top 150px down.
                verticalBias = .3f
            }
        }
    }

    private val nameImage: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvProductName

            textSize = 16f
            setText(R.string.app_app_name)
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = parentId
                bottomToBottom = parentId
                startToStart = parentId
                endToEnd = parentId

                // A bias of 0.85 puts the label well below the logo, near the bottom image.
                verticalBias = .85f
            }
        }
    }

    /**
     * Reading each lazy property here builds the view. Children added later are drawn over earlier
     * ones.
     */
    init {
        addView(topImage)
        addView(bottomImage)
        addView(logoBackgroundImage)
        addView(nameImage)
    }
}
