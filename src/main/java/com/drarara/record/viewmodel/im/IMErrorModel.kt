/*
 * Pairs an IMErrorType category with a message string; equality compares both fields.
 */
package com.drarara.record.viewmodel.im

data class IMErrorModel(
    val type: IMErrorType,
    val message: String
)
