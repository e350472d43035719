/*
 * Draws one face result from the HMS ML face SDK onto a GraphicOverlay. draw turns the face border
 * into a box, then paintKeyPoint traces each contour shape and marks each key point. All SDK
 * coordinates pass through the inherited translateX and translateY before drawing. The border also
 * has the overlay's width and height offsets removed first. The paints are lazy, so each is built
 * on the first draw that needs it and then reused on every redraw.
 */
package com.drarara.media.face.graphic

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.huawei.hms.mlsdk.face.MLFace
import com.huawei.hms.mlsdk.face.MLFaceShape
import com.weltevo.base.extension.dpFloat

class MLFaceGraphic(
    private val overlay: GraphicOverlay,
    private val face: MLFace
) : Graphic(overlay) {

    /**
     * Filled red paint for the key point circles drawn at the end of paintKeyPoint.
     */
    private val keypointPaint: Paint by lazy {
        Paint().apply {
            color = Color.RED
            style = Paint.Style.FILL
            textSize = 2.dpFloat
        }
    }
    /**
     * Used both for the border box and for each single contour point, so the dots share the box
     * colour.
     */
    private val boxPaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#ffcc66")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }
    private val facePaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#ffcc66")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }

    private val eyePaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#00ccff")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }
    private val eyebrowPaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#006666")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }
    private val lipPaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#990000")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }
    private val nosePaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#ffff00")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }
    private val noseBasePaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#ff6699")
            style = Paint.Style.STROKE
            strokeWidth = 1.dpFloat
        }
    }
    /**
     * Draws the one-based point numbers shown beside every third contour point.
     */
    private val textPaint: Paint by lazy {
        Paint().apply {
            color = Color.WHITE
            textSize = 6.dpFloat
            typeface = Typeface.DEFAULT
        }
    }


    // Picks the paint by the numeric face shape type reported by the SDK
    private fun getPaint(shape: MLFaceShape): Paint {
        // Any type outside 2 to 13 falls through to facePaint, so a type of 1 or 14 is drawn in
        // the face colour.
        return when (shape.faceShapeType) {
            2,
            3 -> eyePaint
            4,
            5,
            6,
            7 -> eyebrowPaint
            8,
            9,
            10,
            11 -> lipPaint
            12 -> noseBasePaint
            13 -> nosePaint
            else -> facePaint

        }
    }

    private fun paintKeyPoint(canvas: Canvas) {
        face.faceShapeList?.forEach {
            val facePositionList = it.points
            // Points are joined in list order, and the last is not linked back to the first, so
            // each contour is drawn open.
            facePositionList.forEachIndexed { index, position ->
                canvas.drawPoint(
                    translateX(position.x.toFloat()),
                    translateY(position.y.toFloat()),
                    boxPaint
                )

                // The last point has no successor, so it gets neither a label nor a line; a shape
                // of 5 points gets 4 segments.
                if (index != facePositionList.size - 1) {
                    val position2 = facePositionList[index + 1]
                    // Labels go only on indexes 0, 3, 6 and so on, shown as index + 1, so an
                    // 8-point shape is labelled 1, 4 and 7.
                    if (index % 3 == 0) {
                        canvas.drawText(
                            (index + 1).toString(),
                            translateX(position.x.toFloat()),
                            translateY(position.y.toFloat()),
                            textPaint
                        )
                    }
                    // The colour comes from getPaint on the whole shape, so every segment of one
                    // shape shares a colour.
                    canvas.drawLines(
                        floatArrayOf(
                            translateX(position.x.toFloat()),
                            translateY(position.y.toFloat()),
                            translateX(position2.x.toFloat()),
                            translateY(position2.y.toFloat())
                        ),
                        getPaint(it)
                    )
                }
            }
        }
        
        // Key points are drawn after all contours, so their 3dp circles sit on top of the lines.
        face.faceKeyPoints?.forEach { point ->
            canvas.drawCircle(
                translateX(point.point.x.toFloat()),
                translateY(point.point.y.toFloat()),
                3.dpFloat,
                keypointPaint
            )
        }

    }

    private fun translateRect(border: Rect): Rect {
        // Removes the overlay's offsets before the coordinates are translated, on a copy so that
        // the face's own border is not shifted again on every redraw.
        val rect = Rect(border)
        rect.offset(-overlay.widthOffset, -overlay.heightOffset)
        var left = translateX(rect.left.toFloat())
        var right = translateX(rect.right.toFloat())
        var bottom = translateY(rect.bottom.toFloat())
        var top = translateY(rect.top.toFloat())

        // Swapping keeps right as the larger x even when translateX reverses the horizontal order.
        if (left > right) {
            val x = right
            right = left
            left = x
        }
        // After this, bottom holds the smaller y and top the larger, which is why they go into
        // Rect's top and bottom slots in that order. For example, top 40 and bottom 100 become top
        // 100 and bottom 40, giving Rect(left, 40, right, 100).
        if (!(bottom < top)) {
            val y = top
            top = bottom
            bottom = y
        }
        return Rect(left.toInt(), bottom.toInt(), right.toInt(), top.toInt())
    }

    override fun draw(canvas: Canvas?) {
        canvas ?: return
        val rect = translateRect(face.border)
        // The box is drawn before the contours, so the lines and points paint over it.
        canvas.drawRect(rect, boxPaint)
        paintKeyPoint(canvas)
    }

}
