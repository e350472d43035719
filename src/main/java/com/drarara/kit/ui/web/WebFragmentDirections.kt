/*
 * Gives the web screen the app-wide web and login actions by forwarding to
 * AppNavigationGraphDirections; the private constructor leaves only these companion functions.
 */
package com.drarara.kit.ui.web

import androidx.navigation.NavDirections

import com.drarara.kit.AppNavigationGraphDirections

class WebFragmentDirections private constructor() {
  companion object {
    fun actionGlobalAppWebFragment(url: String, title: String = ""): NavDirections =
        AppNavigationGraphDirections.actionGlobalAppWebFragment(url, title)

    fun actionGlobalToLoginFragment(): NavDirections =
        AppNavigationGraphDirections.actionGlobalToLoginFragment()
  }
}
