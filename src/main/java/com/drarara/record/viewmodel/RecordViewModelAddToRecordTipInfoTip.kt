/*
 * Finds, among the tips stored for the current transactionId, the one whose id equals the template
 * second-level tip's tipId, and throws IllegalStateException when none matches.
 */
package com.drarara.record.viewmodel

import com.drarara.data.database.entity.TipEntity
import com.drarara.data.model.TemplateSecondTipModel

/**
 * 查询二级题目
 */
internal fun RecordViewModel.findSecondTipEntity(secondTipModel: TemplateSecondTipModel): TipEntity {
    return database.tipDao()
        .queryTips(transactionId)
        .firstOrNull { it.id == secondTipModel.tipId }
        ?: throw IllegalStateException()
}
