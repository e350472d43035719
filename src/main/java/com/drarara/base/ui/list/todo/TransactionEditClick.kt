/*
 * Click handler that forwards an edit request for the row's transaction number to the callback,
 * ignoring the clicked view.
 */
package com.drarara.base.ui.list.todo

import android.view.View
import com.drarara.base.data.model.TransactionAndFileModel

class TransactionEditClick(
    val callback: ActionCallback,
    val transactionAndFileModel: TransactionAndFileModel,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        callback.onEditClick(transactionAndFileModel.todo.transactionNo)
    }
}
