/*
 * Builds navigation actions for the app graph: the login action carries no arguments, while the
 * web action packs a url and a title into a Bundle.
 */
package com.drarara.kit

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class AppNavigationGraphDirections private constructor() {
    companion object {
        fun actionGlobalToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_to_loginFragment)

        fun actionGlobalAppWebFragment(url: String, title: String = ""): NavDirections =
            ActionGlobalAppWebFragment(url, title)
    }

    /**
     * As a data class, two directions with equal url and title compare equal; title defaults to an
     * empty string.
     */
    data class ActionGlobalAppWebFragment(
        val url: String,
        val title: String = "",
    ) :
        NavDirections {
        override val actionId: Int = R.id.action_global_appWebFragment

        /**
         * A new Bundle is built on every read, with keys "title" and "url".
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                result.putString("url", this.url)
                return result
            }
    }
}
