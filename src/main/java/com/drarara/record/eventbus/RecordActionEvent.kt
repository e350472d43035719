/*
 * Carries a record action with its tip, item index and optional URL.
 */
package com.drarara.record.eventbus

import com.drarara.record.data.model.TipWrapModel

data class RecordActionEvent(
    val actionType: RecordActionType,
    val tipWrapModel: TipWrapModel,
    val itemIndex: Int,
    val url: String? = null
)
