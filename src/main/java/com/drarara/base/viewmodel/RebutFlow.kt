package com.drarara.base.viewmodel

import androidx.paging.PagingData
import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.model.Transaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each page of rebut entities from [source] to rebut models. */
internal class RebutFlow(private val source: Flow<PagingData<TransactionEntity>>) :
    Flow<PagingData<Transaction.Rebut>> {
    /**
     * Cold flow: nothing is queried or mapped until collected, and each collect starts a separate
     * collection of source.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<Transaction.Rebut>>) {
        source.collect(RebutCollector(collector))
    }
}
