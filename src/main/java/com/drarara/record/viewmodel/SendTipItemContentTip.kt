/*
 * Looks up the stored tip row whose id matches the given template tip, through the view model's
 * database.
 */
package com.drarara.record.viewmodel

import com.drarara.data.database.entity.TipEntity
import com.drarara.data.model.TemplateSecondTipModel

fun RecordViewModel.queryTip(model: TemplateSecondTipModel): TipEntity? {
    return database.tipDao().queryTip(model.tipId)
}
