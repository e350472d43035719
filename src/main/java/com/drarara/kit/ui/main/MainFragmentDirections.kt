/*
 * Builds navigation actions from the main screen: a direct action to login, plus wrappers that
 * delegate to the global graph directions for the web page and for login. The web title defaults
 * to empty.
 */
package com.drarara.kit.ui.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.drarara.kit.AppNavigationGraphDirections
import com.drarara.kit.R

class MainFragmentDirections private constructor() {
  companion object {
    fun actionMainFragmentToLoginFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_mainFragment_to_loginFragment)

    fun actionGlobalAppWebFragment(
      url: String,
      title: String = ""
    ): NavDirections = AppNavigationGraphDirections.actionGlobalAppWebFragment(url, title)

    fun actionGlobalToLoginFragment(): NavDirections =
      AppNavigationGraphDirections.actionGlobalToLoginFragment()
  }
}
