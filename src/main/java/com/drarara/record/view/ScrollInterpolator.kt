/*
 * Ease-out cubic, 1 − (1 − t)³: input 0.5 gives 0.875.
 */
package com.drarara.record.view

import android.view.animation.Interpolator

/**
 * 提词滚动的插值器：起步快、收尾慢（三次减速）。
 */
class ScrollInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val t = 1f - input
        return 1f - t * t * t
    }
}
