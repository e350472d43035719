/*
 * Builds paging sources of transaction-and-file entities from the DAO query queryNotUploadByTime,
 * queried with the view model's userId.
 */
package com.drarara.base.viewmodel

import androidx.paging.PagingSource
import com.drarara.data.database.entity.TransactionAndFileEntity

internal class TodoPagerFactory(private val viewModel: ListViewModel) : () -> PagingSource<Int, TransactionAndFileEntity> {
    /**
     * Each invoke issues the DAO query again and returns a new source.
     */
    override fun invoke(): PagingSource<Int, TransactionAndFileEntity> = viewModel.transactionRepository
        .database.transactionDao().queryNotUploadByTime( viewModel.userId)
}
