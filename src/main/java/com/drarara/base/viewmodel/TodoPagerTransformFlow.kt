package com.drarara.base.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.drarara.base.data.model.TransactionAndFileModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every page emitted by the todo pager to [TransactionAndFileModel] items.
 */
@Suppress("UNCHECKED_CAST")
private class TodoPagerTransformFlow(
    private val source: Flow<PagingData<TransactionAndFileModel>>,
) : Flow<PagingData<TransactionAndFileModel>> {
    override suspend fun collect(collector: FlowCollector<PagingData<TransactionAndFileModel>>) {
        source.collect(object : FlowCollector<PagingData<TransactionAndFileModel>> {
            override suspend fun emit(value: PagingData<TransactionAndFileModel>) {
                // PagingData.map is lazy, so each item is cast only when the page is read
                // downstream, not when it is emitted here.
                val emitValue = (value as PagingData<Any>).map { it as TransactionAndFileModel }
                collector.emit(emitValue)
            }
        })
    }
}
