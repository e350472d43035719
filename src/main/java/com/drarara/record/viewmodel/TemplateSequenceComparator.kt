/*
 * Orders tip models by ascending sequenceNumber through compareValues, which ranks a null value
 * before any non-null one.
 */
package com.drarara.record.viewmodel

import com.drarara.data.model.TemplateSecondTipModel

import java.util.Comparator

class TemplateSequenceComparator<T> : Comparator<TemplateSecondTipModel> {
    override fun compare(p0: TemplateSecondTipModel, p1: TemplateSecondTipModel): Int {
        return compareValues(p0.sequenceNumber, p1.sequenceNumber)
    }

}
