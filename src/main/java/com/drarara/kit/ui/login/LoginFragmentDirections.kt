/*
 * Builds NavDirections for navigation away from the login screen: the two global actions hand off
 * to AppNavigationGraphDirections, and the three login-specific actions wrap a fixed action id.
 */
package com.drarara.kit.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.drarara.kit.AppNavigationGraphDirections
import com.drarara.kit.R

class LoginFragmentDirections private constructor() {
  companion object {
    /**
     * Callers may omit title, which then defaults to an empty string; url and title pass through
     * unchanged.
     */
    fun actionGlobalAppWebFragment(
      url: String,
      title: String = "",
    ): NavDirections = AppNavigationGraphDirections.actionGlobalAppWebFragment(url=url, title=title)

    fun actionGlobalToLoginFragment(): NavDirections =
        AppNavigationGraphDirections.actionGlobalToLoginFragment()

    /**
     * ActionOnlyNavDirections carries only the action id, with no arguments.
     */
    fun actionLoginFragmentToHostFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_hostFragment)

    fun actionLoginFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_mainFragment)

    fun actionLoginFragmentToTestFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginFragment_to_testFragment)
  }
}
