/*
 * Adapts a collector of rebut models so it can collect pages of transaction entities, converting
 * each page before passing it on.
 */
package com.drarara.base.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.model.Transaction
import kotlinx.coroutines.flow.FlowCollector

internal class RebutCollector(
    private val downstream: FlowCollector<PagingData<Transaction.Rebut>>,
) : FlowCollector<PagingData<TransactionEntity>> {
    override suspend fun emit(value: PagingData<TransactionEntity>) {
        // Conversion happens item by item inside the PagingData, so paging structure is kept.
        downstream.emit(value.map {
            mapToRebut(it)
        })
    }
}
