/*
 * Reads record entities on the IO dispatcher inside the fragment's lifecycle scope, then requests
 * tips for the index or shows the concat prompt.
 */
package com.drarara.base.ui.transaction

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObtainTipsHandler(private val fragment: TransactionFragment): (Int) -> Unit {

    override fun invoke(index: Int) {
        fragment.lifecycleScope.launch {
            // The block resumes on the scope's own dispatcher after this returns, so the fragment
            // and view model calls below run there.
            val files = withContext(Dispatchers.IO) {
                fragment.recordEntities()
            }
            if (files.isNotEmpty()) {
                if (index >= 0) {
                    // A non-negative index into a non-empty list must point at an entity with a
                    // stop tip sequence number of zero or more in either field, or the prompt is
                    // shown instead.
                    if (files[index].stopTipSequenceNumber >= 0 || files[index].stopSecondTipSequenceNumber >= 0) {
                        fragment.viewModel.obtainTips(index)
                    } else {
                        fragment.showConcatPrompt()
                    }
                } else {
                    fragment.viewModel.obtainTips(index)
                }
            } else {
                fragment.viewModel.obtainTips(index)
            }
        }
    }

}
