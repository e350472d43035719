package com.weltevo.base.extension

import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * dp to pixels with the display's density, rounded to the nearest pixel: 8.dp is 16 at density 2.
 * Java reads it as NumberExtensionsKt.getDp(int).
 */
val Int.dp: Int
    get() = dpToPx(toFloat()).roundToInt()

/** 0.5.dp gives 1 at density 2. */
val Double.dp: Int
    get() = dpToPx(toFloat()).roundToInt()

val Int.dpFloat: Float
    get() = dpToPx(toFloat())

private fun dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

/** The same as [dp], for callers that write 8.getDp(). */
@JvmName("getDpOf")
fun Int.getDp(): Int = dp

/** The same as [dp], for callers that write getDp(8). */
@JvmName("dpOf")
fun getDp(value: Int): Int = value.dp
