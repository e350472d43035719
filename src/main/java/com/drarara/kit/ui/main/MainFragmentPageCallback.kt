/*
 * Marks the bottom navigation item at each selected page position as checked, so the menu order
 * must match the page order.
 */
package com.drarara.kit.ui.main

import androidx.viewpager2.widget.ViewPager2

internal class MainFragmentPageCallback(private val fragment: MainFragment) : ViewPager2.OnPageChangeCallback() {

  override fun onPageSelected(position: Int) {
    fragment.mainView?.bottomNavigationView?.menu?.getItem(position)?.isChecked = true
  }
}
