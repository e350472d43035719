/*
 * Supplies the NavDirections for leaving the web screen. The companion functions hide private data
 * classes, and each class pairs an action id with an argument Bundle that is built whenever the
 * navigator reads arguments.
 */
package com.drarara.base.ui.web

import android.os.Bundle
import androidx.navigation.NavDirections
import com.drarara.base.R

/**
 * Navigation actions out of the web screen: to the transaction screen, and to itself with new
 * arguments.
 */
class WebFragmentDirections private constructor() {
    /**
     * A data class, so two directions with the same id compare equal.
     */
    private data class ActionWebFragmentToTransactionFragment(val transactionId: Int) : NavDirections {
        override val actionId: Int = R.id.action_webFragment_to_transactionFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The only argument is the int under key "transactionId".
                result.putInt("transactionId", this.transactionId)
                return result
            }
    }

    /**
     * The defaults match WebFragmentArgs, so omitted arguments arrive as they would from the nav
     * graph.
     */
    private data class ActionWebFragmentSelf(
        val url: String,
        val title: String = "",
        val transactionNo: String? = "null",
        val transactionMeta: String? = "null",
    ) : NavDirections {
        override val actionId: Int = R.id.action_webFragment_self

        /**
         * Reuses WebFragmentArgs.toBundle, so the keys match exactly what fromBundle reads back on
         * the same screen.
         */
        override val arguments: Bundle
            get() = WebFragmentArgs(url, title, transactionNo, transactionMeta).toBundle()
    }

    companion object {
        fun actionWebFragmentToTransactionFragment(transactionId: Int): NavDirections =
            ActionWebFragmentToTransactionFragment(transactionId)

        fun actionWebFragmentSelf(
            url: String,
            title: String = "",
            transactionNo: String? = "null",
            transactionMeta: String? = "null",
        ): NavDirections = ActionWebFragmentSelf(url, title, transactionNo, transactionMeta)
    }
}
