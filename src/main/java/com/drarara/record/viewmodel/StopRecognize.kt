/*
 * Mirrors the start path but writes a STOP action for the current tip item's recognition into the
 * view model's recognize holder. It picks the item the same way and also skips the write when the
 * item's recognize value is null.
 */
package com.drarara.record.viewmodel

import app.dispatch.UiHelper
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource

fun RecordViewModel.stopRecognizeAction(
    currentModel: TipWrapModel,
    source: RecognitionSource?,
    tip: TemplateSecondTipModel
) {
    // The same ClassCastException applies here when the picked item is not a TipItemModel.
    val currentItem: TipItemModel = UiHelper.pickHandleItem(currentModel, currentModel.items, "<get-currentItem>") as TipItemModel

    (currentItem.recognize)?.let {
        // A null source again falls back to the template-derived source, so start and stop resolve
        // the same source.
        recognize.value = RecognitionActionModel(
            it,
            source ?: getRecognitionSourceByTemplate(tip.template),
            RecognitionAction.STOP
        )
    }
}
