/*
 * Stores tips and their second tips. It removes both for a transaction by loading the grouped rows
 * and deleting the children before their parents.
 */
package com.drarara.data.database.dao

import com.drarara.data.database.entity.SecondTipEntity
import com.drarara.data.database.entity.TipAndSecondTip
import com.drarara.data.database.entity.TipEntity

abstract class TipDao {

    abstract suspend fun insertTip(tip: TipEntity)

    abstract suspend fun insertTips(tips: List<TipEntity>)

    abstract suspend fun deleteTip(tip: TipEntity)

    abstract suspend fun deleteTips(tip: List<TipEntity>)

    abstract suspend fun insertSecondTip(secondTip: SecondTipEntity)

    abstract suspend fun insertSecondTips(secondTips: List<SecondTipEntity>)

    abstract suspend fun deleteSecondTips(secondTips: List<SecondTipEntity>)

    abstract fun queryTip(id: Int): TipEntity?

    abstract fun queryTips(id: Int): List<TipEntity>

    abstract suspend fun queryTipAndSecondTips(transactionId: Int): List<TipAndSecondTip>

    /**
     * 依据交易id删除Tip及其SecondTip信息
     */
    suspend fun deleteTipAndSecondTipByTransactionId(transactionId: Int) {
        // Each group's second tips are deleted before its tip, so no second tip is left behind for
        // a removed tip. An empty query result deletes nothing.
        queryTipAndSecondTips(transactionId).forEach {
            deleteSecondTips(it.secondTips)
            deleteTip(it.tip)
        }
    }
}
