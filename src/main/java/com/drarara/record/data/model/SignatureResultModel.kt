/*
 * Holds a single signature result string as an immutable value.
 */
package com.drarara.record.data.model

data class SignatureResultModel(val result: String)
