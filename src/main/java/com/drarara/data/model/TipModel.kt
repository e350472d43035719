/*
 * Gson-mapped record of a main tip (name, node, title) with SecondTipModel children and optional
 * timing. It turns into a TipEntity row, into one flat TimestampModel per child, or into a copy
 * with timing cleared.
 */
package com.drarara.data.model

import com.google.gson.annotations.SerializedName
import com.drarara.data.database.entity.TipEntity

data class TipModel(
    @SerializedName("mainName")
    val mainName: String,
    @SerializedName("mainNode")
    val mainNode: String,
    @SerializedName("mainTitle")
    val mainTitle: String,
    @SerializedName("tipsList")
    val tipsList: ArrayList<SecondTipModel>,
    @SerializedName("startTime")
    val startTime: Int? = null,
    @SerializedName("endTime")
    val endTime: Int? = null
) {

    /**
     * Only the three main fields and the two given ids are stored; tipsList and timing are not
     * part of the row.
     */
    fun toEntity(transactionId: Int, sequenceNumber: Int): TipEntity{
        return TipEntity(
            transactionId = transactionId,
            sequenceNumber = sequenceNumber,
            mainName = mainName,
            mainNode = mainNode,
            mainTitle = mainTitle
        )
    }

    /**
     * Each child yields one row that repeats the parent's node, title and name, so two children
     * give two rows. Null templateResult becomes false, null times become 0, and scores become
     * strings or stay null.
     */
    fun toResultModel(): ArrayList<TimestampModel>{
        return arrayListOf<TimestampModel>().also {
            tipsList.map { tipModel ->
                it.add(
                    TimestampModel(
                        mainNode,
                        mainTitle,
                        mainName,
                        tipModel.groupInfo,
                        tipModel.subTitle,
                        tipModel.templateDesc,
                        tipModel.templateType,
                        tipModel.templateResult ?: false,
                        tipModel.faceResult?.toString(),
                        tipModel.intelBuckleScore?.toString(),
                        tipModel.startTime ?: 0,
                        tipModel.endTime ?: 0
                    )
                )
            }

        }

    }

    /**
     * Builds a fresh child list, so the copy does not share the original's list, and sets both
     * times to null.
     */
    fun toSourceModel(): TipModel{
        return copy(
            tipsList = arrayListOf<SecondTipModel>().apply {
                tipsList.map { it.toSourceModel() }.also { mList ->
                    addAll(mList)
                }
            },
            startTime = null,
            endTime = null
        )
    }
}
