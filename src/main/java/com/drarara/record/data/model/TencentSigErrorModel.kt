/*
 * Wraps a single error message string in an immutable value object.
 */
package com.drarara.record.data.model

data class TencentSigErrorModel(val message: String)
