/*
 * Base for shapes drawn on a GraphicOverlay. Subclasses paint in draw and call translateX and
 * translateY to map image coordinates through the overlay's current scale.
 */
package com.drarara.media.face.graphic

import android.graphics.Canvas

/**
 * 用于不同类型的图形元素在画布上进行绘制
 */
abstract class Graphic(private val overlay: GraphicOverlay) {
    /**
     * 传递 canvas 给子类进行绘制
     */
    abstract fun draw(canvas: Canvas?)

    /**
     * 基于父类提供的 Graphic 组件大小换算出子类应绘制多大范围
     */
    private fun scaleX(horizontal: Float): Float {
        // Reads the scale at call time, so a setScale call takes effect on the next draw; for
        // example, x 100 at scale 0.5 gives 50.
        return horizontal * overlay.widthScale
    }

    private fun scaleY(vertical: Float): Float {
        return vertical * overlay.heightScale
    }

    /**
     * 将图片坐标转换成当前画布内对应的坐标信息
     */
    fun translateX(x: Float): Float {
        return scaleX(x)
    }

    fun translateY(y: Float): Float {
        return scaleY(y)
    }
}
