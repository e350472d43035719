/*
 * Supplies four pages to a ViewPager2: home, two transaction lists filtered by type, and settings.
 * The fragment created for a position is kept in a field and returned on later requests for that
 * position. Position 1 holds the REBUT list and position 2 the UPLOADED list.
 */
package com.drarara.kit.ui.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.drarara.data.type.TransactionType
import com.drarara.kit.ui.home.HomeFragment
import com.drarara.kit.ui.list.TransactionListFragment
import com.drarara.kit.ui.settings.SettingsFragment

class TransactionFragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var homeFragment: HomeFragment? = null

    private var uploadedFragment: TransactionListFragment? = null

    private var rebutFragment: TransactionListFragment? = null

    private var settingsFragment: SettingsFragment? = null

    /**
     * This count must match the branches in createFragment, because any other position throws.
     */
    override fun getItemCount() = 4

    override fun createFragment(position: Int): Fragment = when (position) {
        // The first request for 0 creates and stores a HomeFragment, and a second request for 0
        // returns that same object.
        0 -> homeFragment ?: HomeFragment.newInstance().also { homeFragment = it }
        1 -> rebutFragment ?: TransactionListFragment.newInstance(TransactionType.REBUT).also { rebutFragment = it }
        2 -> uploadedFragment ?: TransactionListFragment.newInstance(TransactionType.UPLOADED).also { uploadedFragment = it }
        3 -> settingsFragment ?: SettingsFragment.newInstance().also { settingsFragment = it }
        else -> throw IllegalArgumentException("未设置的 position，请检查参数")
    }
}
