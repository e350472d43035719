/*
 * Room relation pairing a transaction with every file row whose transactionId equals its id.
 */
package com.drarara.data.database.entity

import androidx.room.Embedded
import androidx.room.Relation

data class TransactionAndFileEntity(
    @Embedded val transaction: TransactionEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "transactionId"
    )
    val files: List<TransactionFileEntity>
)
