/*
 * Exposes the two global navigation actions reachable from the tip screen, handing both to the
 * app-wide graph directions; the web action's title defaults to empty.
 */
package com.drarara.kit.ui.test

import androidx.navigation.NavDirections
import com.drarara.kit.AppNavigationGraphDirections

class TipFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToLoginFragment(): NavDirections =
        AppNavigationGraphDirections.actionGlobalToLoginFragment()

    fun actionGlobalAppWebFragment(url: String, title: String = ""): NavDirections =
        AppNavigationGraphDirections.actionGlobalAppWebFragment(url, title)
  }
}
