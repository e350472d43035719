// Stand-in for Material's MaterialDividerItemDecoration (material 1.5+, while the build is on 1.4.0): a divider of set thickness and colour between list items.
package com.google.android.material.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MaterialDividerItemDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {

    var dividerThickness: Int = (context.resources.displayMetrics.density).toInt().coerceAtLeast(1)

    var dividerColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
        }

    private val paint = Paint().apply { style = Paint.Style.FILL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // No divider after the last item.
        if (position == RecyclerView.NO_POSITION || position >= last) {
            outRect.setEmpty()
        } else if (orientation == HORIZONTAL) {
            outRect.set(0, 0, dividerThickness, 0)
        } else {
            outRect.set(0, 0, 0, dividerThickness)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= (parent.adapter?.itemCount ?: 0) - 1) continue
            if (orientation == HORIZONTAL) {
                canvas.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + dividerThickness).toFloat(), child.bottom.toFloat(), paint)
            } else {
                canvas.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + dividerThickness).toFloat(), paint)
            }
        }
    }

    companion object {
        const val HORIZONTAL = RecyclerView.HORIZONTAL
        const val VERTICAL = RecyclerView.VERTICAL
    }
}
