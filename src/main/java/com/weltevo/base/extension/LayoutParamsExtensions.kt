package com.weltevo.base.extension

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/*
 * Layout sizes and layout-param builders for views built in code. Each builder makes the params of
 * its parent type with the given width and height, then runs block on them.
 */

val Any.matchParent: Int
    get() = ViewGroup.LayoutParams.MATCH_PARENT

val Any.wrapContent: Int
    get() = ViewGroup.LayoutParams.WRAP_CONTENT

/** 0 as a ConstraintLayout size: the size comes from the constraints. */
val Any.matchConstraint: Int
    get() = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

/** The id a ConstraintLayout constraint uses for the parent. */
val Any.parentId: Int
    get() = ConstraintLayout.LayoutParams.PARENT_ID

// The same values for callers that write getMatchParent() and the like.
@JvmName("matchParentOf")
fun Any.getMatchParent(): Int = matchParent

@JvmName("wrapContentOf")
fun Any.getWrapContent(): Int = wrapContent

@JvmName("matchConstraintOf")
fun Any.getMatchConstraint(): Int = matchConstraint

fun Any.viewGroupParams(
    width: Int,
    height: Int,
    block: ViewGroup.LayoutParams.() -> Unit = {},
): ViewGroup.LayoutParams = ViewGroup.LayoutParams(width, height).apply(block)

fun Any.constraintLayoutParams(
    width: Int,
    height: Int,
    block: ConstraintLayout.LayoutParams.() -> Unit = {},
): ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(width, height).apply(block)

fun Any.linearLayoutParams(
    width: Int,
    height: Int,
    block: LinearLayout.LayoutParams.() -> Unit = {},
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply(block)

fun Any.frameLayoutParams(
    width: Int,
    height: Int,
    block: FrameLayout.LayoutParams.() -> Unit = {},
): FrameLayout.LayoutParams = FrameLayout.LayoutParams(width, height).apply(block)

fun Any.coordinatorLayoutParams(
    width: Int,
    height: Int,
    block: CoordinatorLayout.LayoutParams.() -> Unit = {},
): CoordinatorLayout.LayoutParams = CoordinatorLayout.LayoutParams(width, height).apply(block)

// Some callers name the sizes w/h or layoutWidth/layoutHeight. These take Number so that positional calls
// with Int sizes still pick the builders above.
fun Any.constraintLayoutParams(
    w: Number,
    h: Number,
    block: ConstraintLayout.LayoutParams.() -> Unit = {},
): ConstraintLayout.LayoutParams = constraintLayoutParams(w.toInt(), h.toInt(), block)

fun Any.linearLayoutParams(
    layoutWidth: Number,
    layoutHeight: Number,
    block: LinearLayout.LayoutParams.() -> Unit = {},
): LinearLayout.LayoutParams = linearLayoutParams(layoutWidth.toInt(), layoutHeight.toInt(), block)

fun Any.frameLayoutParams(
    layoutWidth: Number,
    layoutHeight: Number,
    block: FrameLayout.LayoutParams.() -> Unit = {},
): FrameLayout.LayoutParams = frameLayoutParams(layoutWidth.toInt(), layoutHeight.toInt(), block)

fun Any.coordinatorLayoutParams(
    layoutWidth: Number,
    layoutHeight: Number,
    block: CoordinatorLayout.LayoutParams.() -> Unit = {},
): CoordinatorLayout.LayoutParams = coordinatorLayoutParams(layoutWidth.toInt(), layoutHeight.toInt(), block)

fun Any.recyclerViewParams(
    width: Int,
    height: Int,
    block: RecyclerView.LayoutParams.() -> Unit = {},
): RecyclerView.LayoutParams = RecyclerView.LayoutParams(width, height).apply(block)

fun Any.toolbarParams(
    width: Int,
    height: Int,
    block: Toolbar.LayoutParams.() -> Unit = {},
): Toolbar.LayoutParams = Toolbar.LayoutParams(width, height).apply(block)

fun Any.appBarLayoutParams(
    width: Int,
    height: Int,
    block: AppBarLayout.LayoutParams.() -> Unit = {},
): AppBarLayout.LayoutParams = AppBarLayout.LayoutParams(width, height).apply(block)

/** TextInputLayout is a LinearLayout; it moves its EditText into its input frame. */
fun Any.textInputLayoutParams(
    width: Int,
    height: Int,
    block: LinearLayout.LayoutParams.() -> Unit = {},
): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply(block)
