/*
 * Draws a translucent dark layer over the whole view with an optional clear circle: onDraw builds
 * one path from the view's rectangle plus the circle, and the even-odd fill leaves their overlap
 * unpainted. setCircleHollowOut stores the circle and invalidates, so the next draw uses it.
 */
package com.drarara.record.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.drarara.record.R
import com.weltevo.base.extension.colorInt

/**
 * 半透明遮罩，中间挖出一个透明圆孔（人脸认证时对准人脸）。
 */
class HollowOutMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.colorInt(R.color.drarara_black_content)
        // Set after color because assigning a colour also sets alpha; 160 of 255 is about 63%
        // opaque.
        alpha = 160
        style = Paint.Style.FILL
    }

    /**
     * With even-odd filling, points inside both the rectangle and the circle are enclosed twice
     * and stay clear.
     */
    private val path = Path().apply { fillType = Path.FillType.EVEN_ODD }

    private var cx = 0f
    private var cy = 0f
    private var radius = 0f

    fun setCircleHollowOut(cx: Float, cy: Float, radius: Float) {
        this.cx = cx
        this.cy = cy
        this.radius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reset on every draw so circles from earlier draws do not pile up in the path.
        path.reset()
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        // The default radius of 0 draws the plain mask with no hole.
        if (radius > 0f) {
            path.addCircle(cx, cy, radius, Path.Direction.CW)
        }
        canvas.drawPath(path, paint)
    }
}
