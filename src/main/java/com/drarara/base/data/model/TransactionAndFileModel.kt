/*
 * Pairs one pending transaction with the file records stored for it.
 */
package com.drarara.base.data.model

import com.drarara.data.database.entity.TransactionFileEntity
import com.drarara.data.model.Transaction

data class TransactionAndFileModel(
    val todo: Transaction.Todo,
    val files: List<TransactionFileEntity>
)
