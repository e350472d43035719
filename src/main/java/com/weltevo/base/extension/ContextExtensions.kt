package com.weltevo.base.extension

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.StatFs
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/*
 * Resource and theme lookups on a Context.
 */

fun Context.colorInt(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.colorStateListCompat(@ColorRes id: Int): ColorStateList =
    ContextCompat.getColorStateList(this, id)!!

fun Context.drawableInt(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(this, id)!!

private fun Context.resolveAttr(@AttrRes attr: Int): TypedValue {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value
}

/** The theme's colour for attr, whether the theme gives a colour resource or a literal colour. */
fun Context.colorFromAttr(@AttrRes attr: Int): Int {
    val value = resolveAttr(attr)
    return if (value.resourceId != 0) colorInt(value.resourceId) else value.data
}

fun Context.colorStateListFromAttr(@AttrRes attr: Int): ColorStateList {
    val value = resolveAttr(attr)
    return if (value.resourceId != 0) colorStateListCompat(value.resourceId)
    else ColorStateList.valueOf(value.data)
}

/** The resource id the theme gives for attr, e.g. selectableItemBackground's drawable. */
fun Context.resourceIdFromAttr(@AttrRes attr: Int): Int = resolveAttr(attr).resourceId

/** The style resource the theme gives for attr, e.g. progressBarStyleHorizontal. */
fun Context.styleFromAttr(@AttrRes attr: Int): Int = resolveAttr(attr).resourceId

/** A dimension attribute of the theme in pixels, e.g. actionBarSize. */
fun Context.dimensionFromAttr(@AttrRes attr: Int): Int =
    TypedValue.complexToDimensionPixelSize(resolveAttr(attr).data, resources.displayMetrics)

/** Bytes free to the app on the internal storage that holds its files. */
fun Context.getFreeBytes(): Long = StatFs(filesDir.absolutePath).availableBytes

/** Size in bytes of the internal storage that holds the app's files. */
fun Context.getTotalBytes(): Long = StatFs(filesDir.absolutePath).totalBytes
