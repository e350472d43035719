/*
 * Hosts the main screen, which pairs a ViewPager2 of pages from TransactionFragmentAdapter with a
 * bottom navigation bar. Tapping a menu item scrolls the pager. When a page is selected, the
 * shared callback checks the matching menu item, so the two stay in sync. The view is built in
 * onCreateView, wired up in onViewCreated and released in onDestroyView.
 */
package com.drarara.kit.ui.main

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarara.kit.R
import com.weltevo.base.extension.colorInt
import com.weltevo.base.extension.lightStatusBars

internal class MainFragment : Fragment() {

  /**
   * Lazy, so the same instance is registered and later unregistered.
   */
  private val callback by lazy {
    MainFragmentPageCallback(this)
  }

  internal var mainView: MainView? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    mainView = MainView(requireContext())
    return mainView!!
  }

  /**
   * Detaches the callback and adapter before dropping the view reference.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    mainView?.apply {
      viewPager.unregisterOnPageChangeCallback(callback)
      viewPager.adapter = null
    }
    mainView = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireActivity().window.lightStatusBars(requireView(), true)
    requireActivity().window.statusBarColor = requireContext().colorInt(R.color.drarara_white)
    requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    mainView?.apply {
      bottomNavigationView.setOnItemSelectedListener { menuItem ->
        val curPosition = when (menuItem.itemId) {
          R.id.nav_home_tab_home -> 0
          R.id.nav_home_tab_rebut -> 1
          R.id.nav_home_tab_uploaded -> 2
          R.id.nav_home_tab_settings -> 3
          else -> return@setOnItemSelectedListener false
        }
        viewPager.setCurrentItem(curPosition, true)
        return@setOnItemSelectedListener true
      }
      val transactionFragmentAdapter = TransactionFragmentAdapter(this@MainFragment)
      // Keeps every page loaded offscreen.
      viewPager.offscreenPageLimit = transactionFragmentAdapter.itemCount
      viewPager.adapter = transactionFragmentAdapter
      viewPager.registerOnPageChangeCallback(callback)
    }
  }
}
