/*
 * Lays out list rows as a LinearLayoutManager does, but catches IndexOutOfBoundsException thrown
 * during layout, so that layout pass is dropped instead of crashing the app.
 */
package com.drarara.base.ui.list

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PagingLinearLayoutManager constructor(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Layout errors from stale adapter data are ignored
        }
    }
}
