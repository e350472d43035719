/*
 * Three states of a check, declared in the order WAIT, HANDLING, CHECKED.
 */
package com.drarara.record.data.model

enum class CheckState {
    WAIT,
    HANDLING,
    CHECKED
}
