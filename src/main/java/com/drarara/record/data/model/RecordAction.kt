/*
 * Lists the four actions a RecordModel can carry: exit, previous, finishing and finished.
 */
package com.drarara.record.data.model

enum class RecordAction {
    EXIT,
    PREVIOUS,
    FINISHING,
    FINISHED
}
