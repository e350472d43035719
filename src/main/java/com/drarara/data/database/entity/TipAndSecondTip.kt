/*
 * Room result that loads one tips row with every second-tip row whose tipId matches its id, then
 * flattens the pair into a TemplateTipModel with its children converted.
 */
package com.drarara.data.database.entity

import androidx.room.Embedded
import androidx.room.Relation
import com.drarara.data.model.TemplateSecondTipModel
import com.drarara.data.model.TemplateTipModel

data class TipAndSecondTip(
    @Embedded val tip: TipEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "tipId"
    )
    val secondTips: List<SecondTipEntity>
) {
    fun toTemplate(): TemplateTipModel {
        val secondTipList: ArrayList<TemplateSecondTipModel> = arrayListOf()
        for (item in secondTips) {
            // Children keep the order Room returned them in; an empty relation gives an empty
            // tipsList.
            secondTipList.add(item.toTemplate())
        }

        return TemplateTipModel(
            id = tip.id,
            transactionId = tip.transactionId,
            sequenceNumber = tip.sequenceNumber,
            name = tip.mainName,
            node = tip.mainNode,
            title = tip.mainTitle,
            tipsList = secondTipList,
            0,
            0
        )
    }
}
