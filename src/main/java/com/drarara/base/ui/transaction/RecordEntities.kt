/*
 * Returns the current transaction's files in ascending recordIndex order, using the same query and
 * sort as detectCanConcatEntities.
 */
package com.drarara.base.ui.transaction

import com.drarara.data.database.entity.TransactionFileEntity

fun TransactionFragment.recordEntities(): List<TransactionFileEntity> {
    // Ties keep query order because sortedWith is stable.
    return viewModel.repository.database
        .transactionFileDao()
        .queryTransactionFileByTransactionId(
            args.transactionId
        ).sortedWith { o1, o2 ->
            compareValues(
                o1.recordIndex,
                o2.recordIndex
            )
        }
}
