/*
 * Value class pairing an id, sequence number and title with a TipWrapModel list that stays
 * mutable.
 */
package com.drarara.record.ui.type.audit

import com.drarara.record.data.model.TipWrapModel

data class AuditItemModel(
    val id: Int,
    val sequenceNumber: Int,
    val title: String, //标题
    val items: ArrayList<TipWrapModel>
)
