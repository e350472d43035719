/*
 * Converts one transaction-and-file entity to its model through the toModel extension.
 */
package com.drarara.base.viewmodel

import com.drarara.base.data.model.TransactionAndFileModel
import com.drarara.base.data.model.toModel
import com.drarara.data.database.entity.TransactionAndFileEntity

internal fun mapToTodo(entity: TransactionAndFileEntity): TransactionAndFileModel {
    return  entity.toModel()
}
