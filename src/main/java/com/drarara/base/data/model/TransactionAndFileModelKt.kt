/*
 * Turns a database transaction-with-files entity into a TransactionAndFileModel, passing the file
 * list through as is.
 */
@file:JvmName("TransactionAndFileModelKt")

package com.drarara.base.data.model

import com.drarara.data.database.entity.TransactionAndFileEntity

fun TransactionAndFileEntity.toModel(): TransactionAndFileModel {
    return TransactionAndFileModel(transaction.toTodoModel(), files)
}
