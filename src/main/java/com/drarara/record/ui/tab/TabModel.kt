/*
 * Row data for one tab: its label and a mutable selection flag.
 */
package com.drarara.record.ui.tab

data class TabModel(
    val text: String,
    var tabSelected: Boolean,
)
