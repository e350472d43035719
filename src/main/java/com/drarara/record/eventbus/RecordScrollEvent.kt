/*
 * Event that carries a single integer scroll value.
 */
package com.drarara.record.eventbus

data class RecordScrollEvent(
    val scroll: Int
)
