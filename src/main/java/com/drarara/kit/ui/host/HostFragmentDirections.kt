/*
 * Exposes two global navigation actions from the app graph under this screen's name. Each one
 * delegates to AppNavigationGraphDirections, and the web action's title defaults to an empty
 * string.
 */
package com.drarara.kit.ui.host

import androidx.navigation.NavDirections

import com.drarara.kit.AppNavigationGraphDirections

/**
 * Navigation directions available from the host screen.
 */
public class HostFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalAppWebFragment(url: String, title: String = ""): NavDirections =
        AppNavigationGraphDirections.actionGlobalAppWebFragment(url, title)

    public fun actionGlobalToLoginFragment(): NavDirections =
        AppNavigationGraphDirections.actionGlobalToLoginFragment()
  }
}
