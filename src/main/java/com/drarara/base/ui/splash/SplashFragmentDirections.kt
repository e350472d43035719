/*
 * Builds the navigation directions that leave the splash screen for the web, tab and transaction
 * destinations. Each one pairs a fixed action id with a Bundle of its arguments. Callers go
 * through the companion factories, which return the plain NavDirections type, and pass the result
 * to a NavController. The Bundle is built anew on each read of arguments.
 */
package com.drarara.base.ui.splash

import androidx.navigation.NavDirections
import android.os.Bundle
import com.drarara.base.R

/**
 * The private constructor leaves the companion factories as the only way in, and the outer class
 * holds no state.
 */
class SplashFragmentDirections private constructor() {
    data class ActionSplashFragmentToWebFragment(val url: String, 
                                                 val title: String = "", 
                                                 val transactionNo: String? = "null", 
                                                 val transactionMeta: String? = "null") : NavDirections {
        override val actionId: Int = R.id.action_splashFragment_to_webFragment

        /**
         * These keys must match the argument names the web destination reads. Nullable transaction
         * values are stored as given, so a null reference stays null in the Bundle.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("url", this.url)
                result.putString("transactionNo", this.transactionNo)
                result.putString("transactionMeta", this.transactionMeta)
                return result
            }
    }

    data class ActionSplashFragmentToTabFragment(val isRebut: Boolean) : NavDirections {
        override val actionId: Int = R.id.action_splashFragment_to_tabFragment

        /**
         * Writes the same "isRebut" key that TabFragmentArgs.fromBundle requires on the receiving
         * side.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putBoolean("isRebut", this.isRebut)
                return result
            }
    }

    data class ActionSplashFragmentToTransactionFragment(val transactionId: Int) : NavDirections {
        override val actionId: Int = R.id.action_splashFragment_to_transactionFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("transactionId", this.transactionId)
                return result
            }
    }

    companion object {
        fun actionSplashFragmentToWebFragment(
            url: String,
            title: String = "",
            transactionNo: String? = "null",
            transactionMeta: String? = "null"
        ): NavDirections = ActionSplashFragmentToWebFragment(url, title, transactionNo, transactionMeta)

        fun actionSplashFragmentToTabFragment(isRebut: Boolean): NavDirections =
            ActionSplashFragmentToTabFragment(isRebut)

        fun actionSplashFragmentToTransactionFragment(transactionId: Int): NavDirections =
            ActionSplashFragmentToTransactionFragment(transactionId)
    }
}
