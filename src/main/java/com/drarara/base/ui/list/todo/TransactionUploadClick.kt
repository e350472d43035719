/*
 * Click handler that passes the row's to-do id, not its transaction number, to the upload
 * callback, ignoring the clicked view.
 */
package com.drarara.base.ui.list.todo

import android.view.View
import com.drarara.base.data.model.TransactionAndFileModel

class TransactionUploadClick(
    val callback: ActionCallback,
    val transactionAndFileModel: TransactionAndFileModel,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        callback.onUploadClick(transactionAndFileModel.todo.id)
    }
}
