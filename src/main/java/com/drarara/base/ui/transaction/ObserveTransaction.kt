/*
 * Watches the current transaction and its files. It shows the record state when there are no files
 * and the video list otherwise.
 */
package com.drarara.base.ui.transaction

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.drarara.base.viewmodel.TransactionViewModel
import com.drarara.data.database.entity.TransactionAndFileEntity

fun TransactionFragment.observeTransaction(
    transactionViewModel: TransactionViewModel
) {
    val transactionEntitySingle =
        transactionViewModel.repository.database.transactionDao()
            .observeTransactionById(args.transactionId)

    // The mediator relays each value from the DAO source unchanged.
    val videos = MediatorLiveData<TransactionAndFileEntity>()

    videos.addSource(
        transactionEntitySingle,
        Observer { videos.value = it }
    )

    // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed. Null
    // values are skipped.
    videos.observe(viewLifecycleOwner, Observer {
        it?.let { e ->
            if (e.files.isEmpty()) {
                transactionView.setRecord()
            } else {
                // Each emission clears the old content before showing the full file list again.
                transactionView.clearContent()
                showVideos(e.files)
            }
        }

    })
}
