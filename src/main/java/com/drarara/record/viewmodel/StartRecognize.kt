/*
 * Asks for recognition to start on the tip item currently being handled by writing a START action
 * to the view model's recognize holder. The item is picked from the wrapper's items, and nothing
 * is written when that item has no recognize value.
 */
package com.drarara.record.viewmodel

import app.dispatch.UiHelper
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.record.data.model.RecognitionActionModel
import com.drarara.record.data.model.TipItemModel
import com.drarara.record.data.model.TipWrapModel
import com.drarara.record.data.type.RecognitionAction
import com.drarara.record.data.type.RecognitionSource

fun RecordViewModel.startRecognizeAction(
    currentModel: TipWrapModel,
    source: RecognitionSource?,
    tip: TemplateSecondTipModel
) {
    // The cast throws ClassCastException if the picked item is not a TipItemModel.
    val currentItem: TipItemModel = UiHelper.pickHandleItem(currentModel, currentModel.items, "<get-currentItem>") as TipItemModel
    (currentItem.recognize)?.let {
        // A given source wins; a null source falls back to the one derived from the tip's
        // template.
        recognize.value = RecognitionActionModel(
            it,
            source ?: getRecognitionSourceByTemplate(tip.template),
            RecognitionAction.START
        )
    }
}
