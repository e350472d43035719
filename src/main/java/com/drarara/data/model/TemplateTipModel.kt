/*
 * Holds one template tip and turns it into a TipModel, leaving out id, transactionId and
 * sequenceNumber.
 */
package com.drarara.data.model

/**
 * 模版的结构
 */
data class TemplateTipModel(
    val id: Int,
    val transactionId: Int,
    val sequenceNumber: Int,
    val name: String,
    val node: String,
    val title: String,
    val tipsList:ArrayList<TemplateSecondTipModel>,
    val startTime: Int,
    val endTime: Int,
){

    fun toModel(): TipModel {
        val list = ArrayList<SecondTipModel>()
        // Converts each nested tip in order; the list that map returns is not used.
        tipsList.map { list.add(it.toModel()) }
        return TipModel(name ,node ,title ,list,startTime,endTime)
    }
}
