/*
 * Builds the navigation directions used from the test screen: one fixed action to the tip screen,
 * plus two global actions handed on to the app-wide graph directions.
 */
package com.drarara.kit.ui.test

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.drarara.kit.AppNavigationGraphDirections
import com.drarara.kit.R

class TestFragmentDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, so only the action id is passed to the navigation controller.
     */
    fun actionTestFragmentToTipFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_testFragment_to_tipFragment)

    fun actionGlobalToLoginFragment(): NavDirections =
        AppNavigationGraphDirections.actionGlobalToLoginFragment()

    /**
     * When no title is given, an empty title is passed on.
     */
    fun actionGlobalAppWebFragment(url: String, title: String = ""): NavDirections =
        AppNavigationGraphDirections.actionGlobalAppWebFragment(url, title)
  }
}
