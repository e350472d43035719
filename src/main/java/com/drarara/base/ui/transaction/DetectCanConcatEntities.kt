/*
 * Loads the current transaction's files and returns them in ascending recordIndex order.
 */
package com.drarara.base.ui.transaction

import com.drarara.data.database.entity.TransactionFileEntity

/**
 * 查询当前交易的所有视频文件，按录制序号排序
 */
fun TransactionFragment.detectCanConcatEntities(): List<TransactionFileEntity> {
    // sortedWith builds a new, stable-sorted list, so files with equal recordIndex keep the order
    // the query gave.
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
