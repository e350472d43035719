/*
 * Bundles an action, a record state, the tab list and a stop state, each defaulting to null, so an
 * instance may carry any subset.
 */
package com.drarara.record.data.model

import com.drarara.record.ui.tab.TabModel

import java.util.ArrayList

data class RecordModel(
    val action: RecordAction? = null,
    val state: RecordState? = null,
    val tabs: ArrayList<TabModel>? = null,
    val recordStopActionState: RecordStopActionState? = null
)
