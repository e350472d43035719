/*
 * Sorts TransactionFileEntity items by ascending recordIndex, so an entry with index 0 comes
 * before one with index 1.
 */
package com.drarara.base.ui.transaction

import com.drarara.data.database.entity.TransactionFileEntity

class TransactionFragmentUpdateVideosComparator : Comparator<TransactionFileEntity> {
    override fun compare(first: TransactionFileEntity, second: TransactionFileEntity): Int {
        return compareValues(first.recordIndex, second.recordIndex)
    }
}
