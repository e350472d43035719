/*
 * Builds the NavDirections for leaving the splash screen. The two global actions delegate to
 * AppNavigationGraphDirections. The three splash actions wrap an action id in an
 * ActionOnlyNavDirections, which carries no arguments.
 */
package com.drarara.kit.ui.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.drarara.kit.AppNavigationGraphDirections
import com.drarara.kit.R

/**
 * The private constructor blocks instances, so callers use only the companion functions.
 */
class SplashFragmentDirections private constructor() {
    companion object {
        /**
         * If no title is given, an empty title is passed along with the url.
         */
        fun actionGlobalAppWebFragment(url: String, title: String = ""): NavDirections =
            AppNavigationGraphDirections.actionGlobalAppWebFragment(url, title)

        fun actionGlobalToLoginFragment(): NavDirections =
            AppNavigationGraphDirections.actionGlobalToLoginFragment()

        fun actionSplashFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_loginFragment)

        fun actionSplashFragmentToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_mainFragment)

        fun actionSplashFragmentToTestFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_testFragment)
    }
}
