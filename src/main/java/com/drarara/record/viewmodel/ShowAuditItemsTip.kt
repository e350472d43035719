/*
 * Loads the stored tips tied to the view model's current transaction id.
 */
package com.drarara.record.viewmodel

import com.drarara.data.database.entity.TipEntity

fun RecordViewModel.queryTips(): List<TipEntity> {
    return database.tipDao().queryTips(transactionId)
}
