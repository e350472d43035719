/*
 * A function object that forwards an index to the view model's play request.
 */
package com.drarara.base.ui.transaction

class PlayVideoHandler(private val fragment: TransactionFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.viewModel.requestPlayVideo(index)
    }
}
