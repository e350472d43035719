/*
 * Builds a full-size placeholder row from an image stacked above a centred grey caption, and
 * setContent fills both from resources. Both child views are lazy, but the init block's addView
 * calls create them, so they exist before setContent runs.
 */
package com.drarara.base.ui.list.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.base.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.constraintLayoutParams
import com.weltevo.base.extension.dp
import com.weltevo.base.extension.matchConstraint
import com.weltevo.base.extension.matchParent
import com.weltevo.base.extension.parentId
import com.weltevo.base.extension.recyclerViewParams
import com.weltevo.base.extension.wrapContent

class EmptyListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The image and text point at each other's ids, bottomToTop here and topToBottom on the text,
     * which chains them vertically between the parent's top and bottom.
     */
    private val image: AppCompatImageView by lazy {
        AppCompatImageView(context, null).apply {
            id = R.id.ivImage
            layoutParams =
                constraintLayoutParams(wrapContent, wrapContent) {
                    topToTop = parentId
                    startToStart = parentId
                    endToEnd = parentId
                    bottomToTop = R.id.tvText
                    matchConstraintDefaultHeight = 2
                }
        }
    }

    private val text: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvText
            gravity = Gravity.CENTER
            textSize = 14f
            // The width comes from a shared styling routine that takes the grey content colour.
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            // Width is matchConstraint between the parent's start and end, less the 24dp side
            // margins: a 360dp-wide row gives the text 312dp.
            layoutParams =
                constraintLayoutParams(
                    matchConstraint,
                    wrapContent
                ) {
                    bottomToBottom = parentId
                    topToBottom = R.id.ivImage
                    startToStart = parentId
                    endToEnd = parentId
                    leftMargin = 24.dp
                    rightMargin = 24.dp
                    topMargin = 24.dp
                }
        }
    }

    init {
        // The row fills the RecyclerView in both directions, so the placeholder takes up the whole
        // list area.
        layoutParams = recyclerViewParams(matchParent, matchParent)
        addView(image)
        addView(text)
    }

    /**
     * This can be called again on a reused row, and each call replaces both the image and the
     * text.
     */
    fun setContent(@DrawableRes imageRes: Int, @StringRes textRes: Int) {
        this.image.setImageResource(imageRes)
        this.text.setText(textRes)
    }
}
