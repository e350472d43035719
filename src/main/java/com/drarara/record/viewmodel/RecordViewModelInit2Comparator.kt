/*
 * Sorts template second-level tips by ascending sequenceNumber.
 */
package com.drarara.record.viewmodel

import com.drarara.data.model.TemplateSecondTipModel

class RecordViewModelInit2Comparator<T> : Comparator<TemplateSecondTipModel> {
    /**
     * compareValues gives a negative, zero or positive result, so a tip with sequenceNumber 2
     * sorts before one with 5.
     */
    override fun compare(a: TemplateSecondTipModel, b: TemplateSecondTipModel): Int =
        compareValues(a.sequenceNumber, b.sequenceNumber)
}
