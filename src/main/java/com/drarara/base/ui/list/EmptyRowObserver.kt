package com.drarara.base.ui.list

import androidx.recyclerview.widget.RecyclerView

/**
 * The list adapters show one empty-list row while they hold no item, but paging reports its
 * changes without that row. When the first items arrive or the last go, the whole list is bound
 * again, so the list counts as many rows as the adapter.
 */
class EmptyRowObserver(
    private val adapter: RecyclerView.Adapter<*>,
    private val itemCount: () -> Int,
) : RecyclerView.AdapterDataObserver() {
    private var empty = true

    override fun onChanged() {
        empty = itemCount() == 0
    }

    override fun onItemRangeInserted(positionStart: Int, count: Int) = emptyRowChanged()

    override fun onItemRangeRemoved(positionStart: Int, count: Int) = emptyRowChanged()

    private fun emptyRowChanged() {
        if (empty != (itemCount() == 0)) adapter.notifyDataSetChanged()
    }
}
