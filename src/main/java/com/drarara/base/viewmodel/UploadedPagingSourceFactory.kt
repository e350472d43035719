/*
 * Supplies the Pager with a PagingSource of uploaded transaction rows for the view model's user.
 */
package com.drarara.base.viewmodel

import androidx.paging.PagingSource
import com.drarara.data.database.entity.TransactionEntity

internal class UploadedPagingSourceFactory(private val viewModel: ListViewModel) : Function0<PagingSource<Int, TransactionEntity>> {
    override fun invoke(): PagingSource<Int, TransactionEntity> {
        // userId is read on every call, so each new source uses the current user.
        return viewModel.transactionRepository.database.transactionDao().queryUploadedListByTime(viewModel.userId)
    }
}
