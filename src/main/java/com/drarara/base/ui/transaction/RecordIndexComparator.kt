/*
 * A comparator that orders transaction files ascending by recordIndex, like the inline sorts used
 * when loading them.
 */
package com.drarara.base.ui.transaction

import com.drarara.data.database.entity.TransactionFileEntity
import java.util.Comparator

class RecordIndexComparator : Comparator<TransactionFileEntity> {
    override fun compare(o1: TransactionFileEntity, o2: TransactionFileEntity): Int {
        // compareValues ranks null before any non-null value.
        return compareValues(o1.recordIndex, o2.recordIndex)
    }
}
