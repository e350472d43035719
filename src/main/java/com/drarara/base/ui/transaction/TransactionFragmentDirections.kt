/*
 * Builds NavDirections for the two destinations reachable from the transaction screen, each
 * pairing a fixed action id from R with a Bundle of its arguments. The companion factories return
 * the NavDirections interface type, so callers can hand the result to navigation without naming
 * the concrete class.
 */
package com.drarara.base.ui.transaction

import android.os.Bundle
import androidx.navigation.NavDirections
import com.drarara.base.R

class TransactionFragmentDirections private constructor() {
    data class ActionTransactionFragmentToVideoPlayFragment(
        val videoPath: String,
    ) : NavDirections {
        override val actionId: Int =  R.id.action_transactionFragment_to_videoPlayFragment
        /**
         * This is a getter, so every access builds a new Bundle from the current field value.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("videoPath", this.videoPath)
                return result
            }
    }
    data class ActionTransactionFragmentToPromptFragment(
        val transactionId: Int,
        val recordIndex: Int,
    ) : NavDirections {
        override val actionId: Int =  R.id.action_transactionFragment_to_promptFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The transactionId key is the same string that TransactionFragmentArgs reads. For
                // example, transactionId 5 and recordIndex 2 give a two-entry bundle.
                result.putInt("transactionId", this.transactionId)
                result.putInt("recordIndex", this.recordIndex)
                return result
            }
    }

    companion object {
        fun actionTransactionFragmentToPromptFragment(transactionId: Int, recordIndex: Int): NavDirections =
            ActionTransactionFragmentToPromptFragment(transactionId, recordIndex)

        fun actionTransactionFragmentToVideoPlayFragment(videoPath: String): NavDirections =
            ActionTransactionFragmentToVideoPlayFragment(videoPath)
    }
}
