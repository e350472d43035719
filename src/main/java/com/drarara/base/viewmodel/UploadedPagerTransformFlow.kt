/*
 * Turns a flow of paged TransactionEntity rows into a flow of paged Transaction.Uploaded models.
 * Collecting it collects the source and forwards each converted page downstream in the same order.
 */
package com.drarara.base.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.model.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every page of uploaded transaction entities to [Transaction.Uploaded] models.
 */
private class UploadedPagerTransformFlow(
    private val source: Flow<PagingData<TransactionEntity>>,
) : Flow<PagingData<Transaction.Uploaded>> {
    override suspend fun collect(collector: FlowCollector<PagingData<Transaction.Uploaded>>) {
        source.collect(object : FlowCollector<PagingData<TransactionEntity>> {
            override suspend fun emit(value: PagingData<TransactionEntity>) {
                // toUploadedModel runs lazily for each item as the page is consumed; the mapped
                // page is then cast to the Transaction.Uploaded type.
                collector.emit((value.map { it.toUploadedModel() }) as PagingData<Transaction.Uploaded>)
            }
        })
    }
}
