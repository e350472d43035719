/*
 * Draws a round badge from three concentric circles, sized from the view's padded content area: a
 * filled center, an opaque ring around it and a translucent ring laid over the inner half of that
 * ring. Colors come from theme attributes at construction. The setters can change them later, but
 * they only update the paints, so new values appear on the next draw.
 */
package com.drarara.base.ui.transaction

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.drarara.base.R
import com.weltevo.base.extension.colorFromAttr
import kotlin.math.min

class CircleView : View {

    private val centerPaint: Paint
    private val borderPaint: Paint
    private val sandwichPaint: Paint

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = context.colorFromAttr(R.attr.colorPrimary)
        }
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.STROKE
            it.color = context.colorFromAttr(R.attr.colorOnPrimary)
        }
        sandwichPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.STROKE
            it.color = context.colorFromAttr(R.attr.colorPrimary)
            // Alpha is set after the color because assigning a color also replaces the paint's
            // alpha.
            it.alpha = 80
        }
    }

    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth / 2F
        val height = measuredHeight / 2F
        // The radius is half the smaller padded dimension, while the center is the middle of the
        // measured size. Example: a 100x100 view with 10px padding on each side gives radius 40.
        // The fill reaches 32, the border stroke centered at 36 spans 32 to 40, and the sandwich
        // stroke centered at 34 spans 32 to 36.
        val radio = min(
            (measuredWidth - paddingLeft - paddingRight) / 2F,
            (measuredHeight - paddingTop - paddingBottom) / 2F
        )
        canvas.drawCircle(width, height, radio * 0.8F, centerPaint)
        borderPaint.strokeWidth = radio * 0.2F
        canvas.drawCircle(width, height, radio * 0.9F, borderPaint)
        sandwichPaint.strokeWidth = radio * 0.1F
        // Drawn last so the translucent ring tints the inner half of the border.
        canvas.drawCircle(width, height, radio * 0.85F, sandwichPaint)
    }

    // Always measures as a square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Example: an exact width of 200 with an at-most height of 150 gives 150. An unspecified
        // width with an exact height of 120 takes 120.
        val size = when(widthMode){
            MeasureSpec.EXACTLY -> when(heightMode){
                MeasureSpec.EXACTLY -> min(widthSize, heightSize)
                MeasureSpec.AT_MOST -> min(widthSize, heightSize)
                else -> widthSize
            }
            MeasureSpec.AT_MOST -> when(heightMode){
                MeasureSpec.EXACTLY -> min(widthSize, heightSize)
                MeasureSpec.AT_MOST -> 0
                else -> min(widthSize, heightSize)
            }
            else -> when(heightMode){
                MeasureSpec.EXACTLY -> heightSize
                MeasureSpec.AT_MOST -> min(widthSize, heightSize)
                else -> min(widthSize, heightSize)
            }
        }
        setMeasuredDimension(size, size)
    }

    fun setBorderColor(@ColorInt color: Int){
        borderPaint.color = color
    }

    fun setCenterColor(@ColorInt color: Int){
        centerPaint.color = color
    }

    fun setSandwichAlpha(@IntRange(from = 0, to = 255) alpha: Int){
        sandwichPaint.alpha = alpha
    }
}
