/*
 * Holds identity-card fields as plain, unvalidated strings; being a data class, it compares by
 * value.
 */
package com.drarara.record.viewmodel.im

data class IDCardModel(
    val birthday: String,
    val address: String,
    val nation: String,
    val sex: String,
    val name: String,
    val idNumber: String
)
