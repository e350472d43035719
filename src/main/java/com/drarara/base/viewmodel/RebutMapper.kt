/*
 * Converts one transaction entity to a rebut model by delegating to toRebutModel.
 */
package com.drarara.base.viewmodel

import com.drarara.data.database.entity.TransactionEntity
import com.drarara.data.model.Transaction

internal fun mapToRebut(entity: TransactionEntity): Transaction.Rebut {
    return entity.toRebutModel()
}
