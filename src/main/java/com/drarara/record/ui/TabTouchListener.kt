/*
 * Swallows every touch on a RecyclerView: interception always returns true, so events go to the
 * empty onTouchEvent instead of the items or scrolling.
 */
package com.drarara.record.ui

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表触摸事件控制器
 *
 */
class TabTouchListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
