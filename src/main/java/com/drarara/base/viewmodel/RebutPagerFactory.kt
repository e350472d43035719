/*
 * Builds paging sources of rebut transaction entities from the repository's DAO, queried with the
 * view model's userId.
 */
package com.drarara.base.viewmodel

import androidx.paging.PagingSource
import com.drarara.data.database.entity.TransactionEntity

internal class RebutPagerFactory(private val viewModel: ListViewModel) : () -> PagingSource<Int, TransactionEntity> {
    override fun invoke(): PagingSource<Int, TransactionEntity> = viewModel.transactionRepository
        .database.transactionDao().queryRebutListByTime(viewModel.userId)
}
