/*
 * Carries a dialog action with its tip, item index, view and optional PDF page.
 */
package com.drarara.record.eventbus

import android.view.View
import com.drarara.record.data.model.TipWrapModel

data class DialogActionEvent(
    val actionType: DialogActionType,
    val tipWrapModel: TipWrapModel?,
    val itemIndex: Int,
    val dialogView: View,
    val pdfCurrentPage: Int? = null,
) {
}
