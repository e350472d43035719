package com.drarara.media.face.graphic

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * @descriptor 图像覆盖
 */
class GraphicOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Guards mGraphics and each scale or offset pair, so both values of a pair change together.
     */
    private val mLock = Any()
    /**
     * The defaults of 1 and 0 leave image coordinates unchanged until setScale or setOffset is
     * called.
     */
    var widthScale = 1.0f
        private set
    var heightScale = 1.0f
        private set
    var widthOffset = 0
        private set
    var heightOffset = 0
        private set
    /**
     * Adding the same Graphic twice keeps one entry, and HashSet gives no fixed draw order.
     */
    private val mGraphics: MutableSet<Graphic> = HashSet()

    /**
     * Removes all graphics from the overlay.
     */
    fun clear() {
        synchronized(mLock) { mGraphics.clear() }
        // postInvalidate lets these mutators be called off the UI thread; the redraw still runs on
        // the UI thread.
        postInvalidate()
    }

    /**
     * Adds a graphic to the overlay.
     */
    fun add(graphic: Graphic) {
        synchronized(mLock) { mGraphics.add(graphic) }
        postInvalidate()
    }

    /**
     * Removes a graphic from the overlay.
     */
    fun remove(graphic: Graphic) {
        synchronized(mLock) { mGraphics.remove(graphic) }
        postInvalidate()
    }

    /**
     * Sets the width and height offsets.
     */
    fun setOffset(widthOffset: Int, heightOffset: Int) {
        synchronized(mLock) {
            this@GraphicOverlay.widthOffset = widthOffset
            this@GraphicOverlay.heightOffset = heightOffset
            postInvalidate()
        }
    }

    /**
     * Sets the scale used to transform image coordinates.
     */
    fun setScale(widthScale: Float, heightScale: Float) {
        synchronized(mLock) {
            this@GraphicOverlay.widthScale = widthScale
            this@GraphicOverlay.heightScale = heightScale
            postInvalidate()
        }
    }

    /**
     * Draws the overlay with its associated graphic objects.
     */
    override fun onDraw(canvas: Canvas) {
        synchronized(mLock) {
            for (graphic in mGraphics) {
                graphic.draw(canvas)
            }
        }
    }
}
