/*
 * Tells whether a recording stop happened normally or through an interrupt.
 */
package com.drarara.record.data.model

enum class RecordStopActionState {
    NORMAL,
    INTERRUPT
}
