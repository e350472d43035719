/*
 * Room table of tips, each row tied to a parent file by transactionId and placed within it by
 * sequenceNumber. toTemplate maps a row to TemplateTipModel.
 */
package com.drarara.data.database.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.drarara.data.model.TemplateTipModel

@Keep
@Entity(tableName = "tips")
data class TipEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(index = true)
    val transactionId: Int,// 父节点,文件id
    val sequenceNumber: Int,// 在父节点内的下标
    val mainNode: String,// 大纲中父节点
    val mainName: String,// 父节点对应的自定义名称
    val mainTitle: String// 父节点对应的标题
) {
    fun toTemplate(): TemplateTipModel {
        return TemplateTipModel(
            id = id,
            transactionId = transactionId,
            sequenceNumber = sequenceNumber,
            name = mainName,
            node = mainNode,
            title = mainTitle,
            tipsList = arrayListOf(),
            0,
            0
        )
    }
}
